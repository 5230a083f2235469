/*
 * Builds a non-cancelable popup that shows one remote image sized to the screen, plus a close
 * button. The caller fills a Builder with a HomeDialogInfo and an optional dismiss listener, then
 * calls create(). create() inflates the layout, sizes the image, copies the link, image address
 * and open type out of the info, starts the image load and wires the clicks. Tapping the image
 * closes the dialog and, when a link is present, opens it; tapping close only closes it; each tap
 * reports a tracking event.
 */
package com.selritro.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.business.report.EventTracker;
import com.base.lib.common.image.AnimatedImageLoader;
import com.base.lib.common.image.ImageLoader;
import com.base.lib.common.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selritro.busniess.nativeh5.helper.NavigationHelper;
import com.selritro.common.bean.HomeDialogInfo;
import com.selritro.shuibaobao.R;

public class HomeDialog extends Dialog {

    public HomeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the configuration and, after create(), the built dialog and its views. It is also the
     * click handler for both clickable views, so onClick relies on the fields that create()
     * filled.
     */
    public static class Builder implements View.OnClickListener {

        private HomeDialogInfo info;
        private Context context;
        private HomeDialog dialog;
        private int themeResId;
        private SimpleDraweeView image;
        private OnDismissListener dismissListener;
        private String url;
        private ImageView closeButton;
        private String imageUrl;
        private String openType;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setInfo(HomeDialogInfo info) {
            this.info = info;
            return this;
        }

        public Builder setDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * setInfo must be called first, because the info is read without a null check and a null
         * info throws. Each call inflates a fresh layout and replaces the stored dialog, so
         * dismissDialog then acts only on the newest one.
         */
        public HomeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new HomeDialog(context, R.style.h4);
            View layout = inflater.inflate(R.layout.bc, null);
            dialog.setContentView(layout);
            image = layout.findViewById(R.id.el);
            closeButton = layout.findViewById(R.id.f9);
            // The image takes 80% of the screen width and keeps a 600:760 ratio, with integer
            // truncation; on a 1080 px wide screen, width is 864 and height is 864*760/600 = 1094.
            int width = (int) (ScreenUtils.getScreenWidth(context) * 0.8f);
            int height = width * 760 / 600;
            // This cast only succeeds when the image's parent in the inflated layout is a
            // LinearLayout; otherwise it throws ClassCastException.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) image.getLayoutParams(); //取控件image当前的布局参数
            linearParams.width = width;// 控件的宽强制设成width

            linearParams.height = height;// 控件的高强制设置成height

            image.setLayoutParams(linearParams); //使设置好的布局参数应用到控件image
            url = info.getUrl();
            imageUrl = info.getImg();
            openType = info.getOpen_type();
            loadImage(imageUrl);

            image.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            // The listener field is read when the dismissal happens, not now, so a listener passed
            // to setDismissListener after create() still gets the call.
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialogInterface);
                    }
                }
            });
            // Neither back nor an outside tap closes the dialog, which leaves the image and the
            // close button as the only ways out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private void loadImage(String url) {
            // GIF addresses go through the animated loader so they play; every other address uses
            // the static loader.
            if (AnimatedImageLoader.isGif(url)) {
                AnimatedImageLoader.loadGif(url, image);
            } else {
                ImageLoader.loadImage(context, image, url);
            }
        }

        /**
         * 关闭弹窗
         */
        private void dismissDialog() {
            // Covers calls made before create() and calls made after the dialog is already gone.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.el:
                    dismissDialog();
                    // With an empty link, an image tap just closes the dialog and reports nothing.
                    if (!TextUtils.isEmpty(url)) {
                        NavigationHelper.openUrlOrLogin(context, url);
                        EventTracker.reportActEntry("1010031", "entry", "null", "null"
                                , url, "click");
                    }
                    break;
                case R.id.f9:
                    dismissDialog();
                    // The close event carries the link even when it is null or empty.
                    EventTracker.reportActEntry("1010031", "entry", "null", "null"
                            , url, "close");
                    break;
                default:
            }
        }
    }
}
