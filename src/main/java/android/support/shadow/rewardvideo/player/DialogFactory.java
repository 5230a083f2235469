/*
 * Builds the bottom-anchored dialog that promotes an ad entry. create picks one of three builders
 * by style number. Each builder inflates its own layout, fills its text and images from a
 * NewsEntity, and wires two click targets to an AdLoadListener. It then wraps the view in a
 * RewardDialog whose show and close events start and stop a pulse on a hint view. Subclasses
 * supply only the layout, the dialog style and an optional layout tweak.
 */
package android.support.shadow.rewardvideo.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.shadow.interfaces.TouchInterceptable;
import android.support.shadow.model.AdTouchListener;
import android.support.shadow.rewardvideo.listener.AdLoadListener;
import android.support.shadow.rewardvideo.listener.PlaybackListener;
import android.support.shadow.rewardvideo.view.RatingStarsView;
import android.support.shadow.rewardvideo.view.RewardDialog;
import android.support.shadow.utils.RandomUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.common.image.ImageLoader;
import com.base.lib.common.util.StatusBarUtils;
import com.selritro.busniess.news.newsstream.bean.Image;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import java.util.List;

public class DialogFactory {

    /**
     * Styles 2 and 3 choose their own builders; any other value, including 0 or 1, falls back to
     * style one.
     */
    public static Dialog create(Activity activity, int style, NewsEntity newsEntity, AdLoadListener listener) {
        AbstractDialogBuilder builder = null;
        switch (style) {
            case 2:
                builder = new StyleTwoDialog(activity);
                break;
            case 3:
                builder = new StyleThreeDialog(activity);
                break;
            default:
                builder = new StyleOneDialog(activity);
                break;

        }

        builder.setListener(listener);
        return builder.build(newsEntity);
    }

    static class StyleOneDialog extends BaseDialog {
        public StyleOneDialog(Activity activity) {
            super(activity);
        }

        @Override
        public void onShow() {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // Narrows the content to 5/7 of the screen width: 1080 px gives 5400 / 7 = 771 px
            // after integer division.
            params.width = StatusBarUtils.getScreenWidth(activity) * 5 / 7;
            container.setLayoutParams(params);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.b8;
        }

        @Override
        public int getStyleRes() {
            return R.style.h4;
        }
    }

    static class StyleTwoDialog extends  BaseDialog {

        public StyleTwoDialog(Activity activity) {
            super(activity);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.b9;
        }
    }

    static class StyleThreeDialog extends BaseDialog {

        public StyleThreeDialog(Activity activity) {
            super(activity);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.b_;
        }
    }

    abstract static class BaseDialog extends AbstractDialogBuilder {

        public BaseDialog(Activity activity) {
            super(activity);
        }

        @Override
        public RewardDialog build(NewsEntity newsEntity) {
            // build only passes the subclass layout to bindView, so every style must use the same
            // view ids.
            RewardDialog dialog = bindView(newsEntity, getLayoutRes());
            return dialog;
        }

        @Override
        public RewardDialog createDialog() {
            return new RewardDialog(activity, getStyleRes());
        }

        public abstract int getLayoutRes();

        /**
         * Default dialog style; StyleOneDialog overrides it.
         */
        public int getStyleRes() {
            return R.style.jk;
        }
    }

    abstract static class AbstractDialogBuilder<T extends RewardDialog> {

        private T dialog;
        private View contentView;
        protected Activity activity;
        protected LinearLayout container;
        private TextView titleView;
        private ImageView iconView;
        private ImageView imageView;
        private AdLoadListener listener;
        private TextView descView;
        private RatingStarsView ratingView;
        private View hintView;
        private AnimationHelper animationHelper;
        private AdTouchListener adInfo;

        /**
         * Attached to the dialog's show and close events. The pulse is created at most once per
         * builder. The field is not cleared on close, so a later show does not start it again.
         */
        private PlaybackListener eventListener = new PlaybackListener() {
            @Override
            public void onShow() {
                if (animationHelper == null) {
                    animationHelper = new AnimationHelper();
                    animationHelper.startPulse(hintView);
                }
            }

            @Override
            public void onClose() {
                if (animationHelper != null) {
                    animationHelper.stopAnimation();
                }
            }
        };

        /**
         * ib reports the ad's touch info, which stays null when the layout root is not
         * TouchInterceptable. f8 reports ready, then dismisses the dialog unless the activity is
         * finishing.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ib:
                        if (listener != null) {
                            listener.onAdLoaded(adInfo);
                        }
                        break;
                    case R.id.f8:
                        if (listener != null) {
                            listener.onReady();
                        }
                        if (activity != null && dialog != null && !activity.isFinishing()) {
                            dialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        public AbstractDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public void setListener(AdLoadListener listener) {
            this.listener = listener;
        }

        /**
         * Every layout must contain ib and f8, because their listeners are set without null
         * checks. With a null entity, the text and images keep the layout defaults.
         */
        public T bindView(NewsEntity entity, int layoutRes) {
            contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutRes, null);
            iconView = contentView.findViewById(R.id.fn);
            titleView = contentView.findViewById(R.id.qs);
            descView = contentView.findViewById(R.id.f_);
            ratingView = contentView.findViewById(R.id.ls);
            container = contentView.findViewById(R.id.hh);
            hintView = contentView.findViewById(R.id.hr);
            imageView = contentView.findViewById(R.id.gm);
            TextView topicView = contentView.findViewById(R.id.rg);
            contentView.findViewById(R.id.ib).setOnClickListener(clickListener);
            contentView.findViewById(R.id.f8).setOnClickListener(clickListener);

            if (entity != null) {
                descView.setText(getDescription(entity));
                ImageLoader.loadIcon(activity, iconView, entity.getIconurl());
                ImageLoader.loadImage(activity, imageView, getImageUrl(entity));
                topicView.setText(entity.getTopic());
            }

            // The title shows a random number in the 100000 to 500000 range, and the rating shows
            // a random score in the 4 to 5 range, not values taken from the entry.
            int users = RandomUtils.randomInRange(100000, 500000);
            titleView.setText(users + "");

            int score = RandomUtils.randomInRange(4, 5);
            ratingView.setRating("5", score + "");

            if (contentView instanceof TouchInterceptable) {
                adInfo = new AdTouchListener(contentView);
            }

            // The layout hook runs before the dialog is created, so container size changes are
            // already in place when the content is set.
            onShow();
            dialog = createDialog();
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            // Full-size window anchored at the bottom; touches outside it do not cancel it.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListener(eventListener);
            return dialog;
        }

        public abstract T build(NewsEntity entity);

        // hook to adjust the layout before the dialog is created
        public void onShow() {
        }

        public abstract T createDialog();

        private String getDescription(NewsEntity newsEntity) {
            // An isdsp value of "1" picks the summary; any other value picks the desc field.
            return ("1".equals(newsEntity.getIsdsp()) ? newsEntity.getSummary() : newsEntity.getDesc());
        }

        private String getImageUrl(NewsEntity newsEntity) {
            // Uses the first lbimg source, and falls back to the first miniimg source when that
            // one is empty or null.
            String imageUrl = firstImageSrc(newsEntity.getLbimg());
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = firstImageSrc(newsEntity.getMiniimg());
            }
            return imageUrl;
        }

        /**
         * Returns "" for a null or empty list or a null first item; the src itself may still be
         * null.
         */
        private String firstImageSrc(List<Image> list) {
            if ((list == null) || list.isEmpty()) {
                return "";
            }
            Image image = list.get(0);
            if (image == null) {
                return "";
            }
            return image.getSrc();
        }
    }

}
