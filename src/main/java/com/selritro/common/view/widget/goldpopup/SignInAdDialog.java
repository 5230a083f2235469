/*
 * A full-screen sign-in dialog that shows a check-in count, an optional gold reward line and, when
 * given an ad entity with at least one image, that ad's title, image and label. showAd fills the
 * ad views, calls show(), then posts image sizing, loading and the two animations to run after
 * layout. Every show() binds click handling by ad type, dispatches exposure and reports a
 * page-show event. Every dismiss() stops the animations and reports a page-close event. The
 * setters return this for chaining and work as soon as the constructor returns, because the views
 * are looked up there.
 */
package com.selritro.common.view.widget.goldpopup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.shadow.view.CountCloseView;
import android.support.shadow.view.TouchInterceptRelativeLayout;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.business.report.EventTracker;
import com.base.lib.common.image.ImageLoader;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selritro.busniess.news.newsstream.bean.Image;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 签到，广告 popup
 */
public class SignInAdDialog extends Dialog {

    /**
     * Kept for resource lookups and for the image loader.
     */
    private Context context;
    private ViewGroup container;
    private ImageView image;
    private TextView countText;
    private TextView rewardText;
    private TextView signButton;
    private CountCloseView closeView;
    /**
     * Notified through onClosed only when the sign button is pressed; the close view dismisses
     * without calling it.
     */
    private DialogCallback callback;
    private TextView titleText;

    private View labelView;

    private View rotateView;
    private View translateView;

    private View extraView;
    private ImageView adLogoView;
    private NativeAdContainer adContainer;

    private TouchInterceptRelativeLayout interceptLayout;
    private android.support.shadow.model.AdTouchListener clickBinder;

    /**
     * Set by showAd only when the item has images and left unchanged otherwise, so it stays null
     * if no such item was ever shown.
     */
    private NewsEntity newsEntity;

    private DialogTag clickHandler;

    /**
     * Views are inflated and the window is sized here, so setters can be called right after
     * construction.
     */
    public SignInAdDialog(Context context) {
        super(context, R.style.di);
        this.context = context;

        initViews(context);
        fitWindow();
    }

    private void initViews(Context context) {
        // Inflating with a null parent drops the root's layout_ attributes, and fitWindow then
        // makes the window fill the screen.
        View contentView = LayoutInflater.from(context).inflate(R.layout.bz, null);
        setContentView(contentView);

        container = findViewById(R.id.lo);
        image = findViewById(R.id.a6);

        rotateView = findViewById(R.id.an);
        translateView = findViewById(R.id.j3);

        countText = findViewById(R.id.kd);
        titleText = findViewById(R.id.ac);

        rotateView = findViewById(R.id.an);

        signButton = findViewById(R.id.cd);
        interceptLayout = findViewById(R.id.a1);
        labelView = findViewById(R.id.ca);
        rewardText = findViewById(R.id.p2);
        extraView = findViewById(R.id.aa);
        adLogoView = findViewById(R.id.f0);
        adContainer = findViewById(R.id.dr);
        // Records touches on the intercept layout; its recorder is handed to handleAdClick when an
        // own ad is clicked.
        clickBinder = new android.support.shadow.model.AdTouchListener(interceptLayout);

        closeView = findViewById(R.id.bj);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The callback runs before dismiss, and dismiss reports page close, so the page-close
        // event is sent before the sign-in click event.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClosed();
                }
                dismiss();

                reportSignInClick();
            }
        });

    }

    /**
     * Stretches the dialog window to match its parent in both directions.
     */
    private void fitWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * show() runs even when the item has no images; in that case the ad views keep their previous
     * state and loadImage returns early.
     */
    public void showAd(final NewsEntity item) {

        if (hasLbImage(item)) {

            newsEntity = item;

            titleText.setText(item.getTopic());

            // Counts one exposure for each showAd call that fills the ad views.
            item.increaseExposureCount();

            labelView.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            // The close control's countdown starts only on the ad path, not on a plain show().
            closeView.startCountdown(3);

            android.support.shadow.utils.AdUtils.bindAdLabel(adLogoView, item, true);
        }

        show();

        // Posting defers the work until after the dialog's first layout, so image.getWidth() in
        // loadImage is measured instead of 0.
        rotateView.post(new Runnable() {
            @Override
            public void run() {
                loadImage(item);
                startAnimations();
            }
        });

    }

    @Override
    public void show() {
        // Binding and reporting follow super.show(), so they run on every show, including direct
        // calls that skip showAd.
        super.show();
        bindAdClick();
        reportExposure();
        reportPageShow();
    }

    @Override
    public void dismiss() {
        // The rotation repeats forever, so it must be cleared here or it keeps running.
        if (rotateView.getAnimation() != null) {
            rotateView.clearAnimation();
        }

        if (translateView.getAnimation() != null) {
            translateView.clearAnimation();
        }

        super.dismiss();
        reportPageClose();
    }

    /**
     * curr and total are passed as format arguments to the string resource, for example (3, 7),
     * and the result is parsed as HTML so the resource may carry markup.
     */
    public SignInAdDialog setCountText(int curr, int total) {
        String result = context.getResources().getString(R.string.hd, curr, total);
        countText.setText(Html.fromHtml(result));
        return this;
    }

    public SignInAdDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The reward line is hidden when gold is 0 or less or amount is below 0.01, for example gold
     * 50 with amount 0.005.
     */
    public SignInAdDialog setRewardAmount(int gold, double amount) {
        if (gold <= 0 || amount < 0.01) {
            rewardText.setVisibility(View.GONE);
            return this;
        }

        Resources resources = context.getResources();

        SpannableStringBuilder spannable = new SpannableStringBuilder("");

        Drawable goldDrawable = resources.getDrawable(R.drawable.g9);
        goldDrawable.setBounds(0, 0, goldDrawable.getIntrinsicWidth(), goldDrawable.getIntrinsicHeight());

        int start = spannable.length();
        // These three placeholder characters are drawn as the gold icon by the image span covering
        // them.
        spannable.append("img");
        spannable.setSpan(new android.support.shadow.view.CenteredImageSpan(goldDrawable), start, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.append(" ");

        // Grouped formatting turns 12345 into "12,345".
        spannable.append(new DecimalFormat("#,###").format(gold));

        String moneyStr = String.format(Locale.CHINA, "", amount);
        // start marks where the coloured part begins, so the colour span covers only the text
        // appended next.
        start = spannable.length();
        int magenta = resources.getColor(R.color.fs);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(magenta);
        spannable.append(moneyStr);
        spannable.setSpan(colorSpan, start, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        rewardText.setText(spannable);
        return this;
    }

    private void startAnimations() {
        // One full turn about the view's centre every 8000 ms, repeated forever at constant speed.
        RotateAnimation rotate = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(8000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotateView.startAnimation(rotate);

        // Moves the view 30 px down after a 600 ms delay over 800 ms; the overshoot tension of 5
        // makes it swing past and settle, and fillAfter keeps it at the end offset.
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F
                , TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 30.0f);
        translate.setDuration(800);
        translate.setStartOffset(600);
        translate.setFillAfter(true);
        translate.setInterpolator(new OvershootInterpolator(5));
        translateView.startAnimation(translate);
    }

    private void loadImage(final NewsEntity newsEntity) {
        if (!hasLbImage(newsEntity)) {
            return;
        }

        Image imageBean = newsEntity.getLbimg().get(0);
        int imgWidth = imageBean.getImgwidth();
        int imgHeight = imageBean.getImgheight();
        // Height-to-width ratio, defaulting to 0.5 when either size is missing; a 400x600 image
        // gives 1.5, so a view 1000 px wide becomes 1500 px tall.
        float width2Height = 0.5F;
        if (imgWidth > 0 && imgHeight > 0) {
            width2Height = imgHeight * 1.0F / imgWidth;
        }

        // resize image view ratio
        int newWidth = image.getWidth();
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = newWidth;
        layoutParams.height = (int) (newWidth * width2Height);
        image.setLayoutParams(layoutParams);

        final String imageUrl = imageBean.getSrc();
        // Loading is queued behind the resize so it runs on a later pass of the main thread's
        // queue.
        image.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.load(context, image, imageUrl);
            }
        });
    }

    /**
     * Chooses one of three click bindings by ad type; each path reports the sign-in close event
     * when the ad is interacted with.
     */
    private void bindAdClick() {
        if (android.support.shadow.utils.AdTypeHelper.isTTNativeAd(newsEntity)) {
            List<View> list = new ArrayList<>();  //可以被点击的view也可以是container 多个view的话最好传入具体的view 提高精准率
            // The close event is reported both when the ad view attaches and when it detaches.
            android.support.shadow.utils.AdTypeHelper.bindThirdPartyAd(newsEntity, container, list.toArray(new View[]{}), new android.support.shadow.interfaces.ViewActionListener() {
                @Override
                public void onViewAttached(View view) {
                    reportSignInClose();

                }

                @Override
                public void onAction() {
                }

                @Override
                public void onViewDetached(View view) {
                    reportSignInClose();
                }
            });

        } else if (android.support.shadow.utils.AdUtils.isThirdPartyAd(newsEntity)) {
            List<View> list = new ArrayList<>();
            list.add(titleText);
            list.add(image);
            // Title and image are registered as the clickable views inside the ad container.
            android.support.shadow.utils.NativeAdBinder.bindNativeUnifiedAd(context, newsEntity, list, adContainer, new android.support.shadow.interfaces.Dismissable() {
                @Override
                public void dismiss() {
                    reportSignInClose();
                }
            });

        } else {

            // With clickHandler set the click is forwarded with no null check on newsEntity;
            // otherwise it is forwarded only when newsEntity exists, and the close event is
            // reported either way.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickHandler != null) {
                        android.support.shadow.utils.AdUtils.handleAdClick(newsEntity, image, clickBinder.getTouchRecorder(), false);
                    } else {
                        if (newsEntity != null) {
                            android.support.shadow.utils.AdUtils.handleAdClick(newsEntity, image, clickBinder.getTouchRecorder(), false);
                        }
                    }

                    reportSignInClose();
                }
            };
            // The whole intercept layout is the click target, and clickBinder records touches on
            // the same layout.
            interceptLayout.setOnClickListener(onClickListener);

        }

    }

    private void reportExposure() {
        // Dispatches both the event and the view-bound event, keyed by the entity's local ad
        // position, only when clickHandler is null and an entity exists.
        if (clickHandler == null && newsEntity != null) {
            android.support.shadow.event.AdEventDispatcher.dispatchEvent(newsEntity.getLocalAdPosition(), newsEntity);
            android.support.shadow.event.AdEventDispatcher.dispatchViewEvent(newsEntity.getLocalAdPosition(), interceptLayout, newsEntity);
        }
    }

    private void reportSignInClick() {
        // 签到入口
        EventTracker.reportActEntry("", "entry", "signin", "", "0", "click");
    }

    private void reportSignInClose() {
        // Same call as reportSignInClick except the fifth argument, "1" instead of "0".
        EventTracker.reportActEntry("", "entry", "signin", "", "1", "click");
    }

    private void reportPageShow() {
        reportPageState(true);
    }

    private void reportPageClose() {
        reportPageState(false);
    }

    /**
     * Show and close share one report and differ only in the last argument.
     */
    private void reportPageState(boolean show) {
        EventTracker.reportActEntry("", "page", "signin", "", "1", show ? "show" : "close");
    }

    /**
     * True only when the entity and its image list are non-null and the list holds at least one
     * image; this gates both showAd and loadImage.
     */
    private boolean hasLbImage(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getLbimg() != null && !newsEntity.getLbimg().isEmpty();
    }
}
