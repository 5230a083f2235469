/*
 * Shows a third-party feed ad in the short-video feed. bindVideo stores the entity and fills in
 * the name, title, like count, logo and button text. onAdShow marks the ad visible, schedules the
 * ad panel to expand after 2 seconds, registers interaction and moves the third-party ad view into
 * adContainer. onHide empties that container, clears the visible flag and collapses the panel.
 * Protected members let subclasses replace the layout, content and panel timing.
 */
package android.support.shadow.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.adsdk.config.SdkUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.utils.TextFormatter;
import com.selritro.shuibaobao.R;

/**
 * 穿山甲广告
 */
public class FeedVideoAdView extends BaseAdView implements View.OnClickListener {
    /**
     * Shows a third-party feed ad. bindVideo must run before onAdShow, because onAdShow uses
     * entity without a null check.
     */
    private Activity activity;
    private ImageView avatarView;
    private ImageView likeIcon;
    private ImageView logoView;
    private TextView nameText;
    private TextView titleText;
    private TextView likeCountText;
    private TextView adLabelText;
    private LinearLayout likeLayout;
    private ViewGroup infoLayout;
    /**
     * Sized at inflation to screen width at a 9:16 ratio.
     */
    protected FrameLayout adContainer;

    protected TextView adButtonText;
    protected ViewGroup adPanel;
    private View divider;
    private Handler handler;

    protected DouYinVideoEntity entity;
    private boolean liked;
    /**
     * Returned by isAdShown.
     */
    private boolean visible;

    public FeedVideoAdView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void onAdShow(String advTypePosId) {
        visible = true;

        VastAd vastAd = ((VastAd) entity.getExtra());
        vastAd.setVisibleToUser(true); //广告上架

        scheduleShowPanel();
        registerAdInteraction(vastAd, this, adButtonText, vastAd.getSlotidval());

        //绑定穿山甲
        TTFeedAd feedAd = (TTFeedAd) vastAd.getThirdAdEntity();
        // Without a third-party ad object, the container keeps whatever it held before.
        if (feedAd != null && adContainer != null) {
            View adView = feedAd.getAdView();
            if (adView != null) {
                // A View can have only one parent, so the ad view's previous parent is emptied
                // before it is added here.
                if (adView.getParent() != null) {
                    ((ViewGroup)adView.getParent()).removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        }
    }

    @Override
    public void onHide() {
        // onHide can come before bindVideo. It then returns early, leaving visible as it was.
        if (entity == null) return; //绑定信息都未执行就下线广告
        if (adContainer != null) {
            // Releases the third-party view so a later onAdShow can attach it elsewhere.
            adContainer.removeAllViews();
        }
        visible = false;

        VastAd vastAd = ((VastAd) entity.getExtra());
        vastAd.setVisibleToUser(false); //广告下架

        hidePanel();
    }

    @Override
    public void bindVideo(DouYinVideoEntity entity) {
        this.entity = entity;
        bindContent();
    }

    private void init(Context context) {
        inflateLayout(context);
    }

    protected void inflateLayout(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        inflate(activity, R.layout.ey, this);
        avatarView = (ImageView) findViewById(R.id.g8);
        likeIcon = (ImageView) findViewById(R.id.gv);
        logoView = (ImageView) findViewById(R.id.ey);
        nameText = (TextView) findViewById(R.id.qo);
        titleText = (TextView) findViewById(R.id.ry);
        adLabelText = (TextView) findViewById(R.id.p_);
        likeCountText = (TextView) findViewById(R.id.rz);
        likeLayout = (LinearLayout) findViewById(R.id.ts);
        infoLayout = (ViewGroup) findViewById(R.id.h8);
        adPanel = (ViewGroup) findViewById(R.id.ce);
        adButtonText = (TextView) findViewById(R.id.cf);
        adContainer = (FrameLayout) findViewById(R.id.bt);
        divider = findViewById(R.id.lo);

        bindClicks();

        // 穿山甲图片广告比例为9:16
        ViewGroup.LayoutParams params;
        params = adContainer.getLayoutParams();
        params.width = SdkUtils.getScreenWidth();
        // Example: screen width 1080 gives height 607 (9720 / 16, truncated).
        params.height = (params.width * 9) / 16;
        adContainer.setLayoutParams(params);
    }

    private void bindClicks() {
        likeLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    protected void bindContent() {
        VastAd vastAd = ((VastAd) entity.getExtra());
        String button = SdkUtils.getStringRes(R.string.cc);
        if (vastAd != null) {
            // Download types "1" or "2" without an HTML snippet get the alternate button text; the
            // logo is bound only when the extra is present.
            if (("1".equals(vastAd.getIsdownload()) || "2".equals(vastAd.getIsdownload()))
                    && TextUtils.isEmpty(vastAd.getHtmlsnippet())) {
                button = SdkUtils.getStringRes(R.string.aq);
            }
            //加载广告logo
            AdUtils.bindLogo(logoView, vastAd.getNewsEntity());
        }
        infoLayout.setVisibility(View.VISIBLE);
        adButtonText.setText(button);
        nameText.setText(entity.getUsername());
        likeCountText.setText(TextFormatter.formatCount(entity.getZan()));
        if (TextUtils.isEmpty(entity.getTitle())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(entity.getTitle());
            titleText.setVisibility(View.VISIBLE);
        }
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setImageResource(DouYinVideoEntity.getAdUserPicRes());
        likeIcon.setImageResource(R.drawable.fw);
    }

    @Override
    public void onClick(View v) {
        // Only the like layout toggles; avatar and name taps are ignored.
        if (v.getId() == R.id.ts) {
            liked = !liked;
            if (liked) {
                likeIcon.setImageResource(R.drawable.fv);
            } else {
                likeIcon.setImageResource(R.drawable.fw);
            }
        }
    }

    protected void scheduleShowPanel() {
        if (handler == null) {
            handler = new Handler();
        }
        // Each onAdShow posts one more delayed showPanel; the visibility check in showPanel makes
        // repeats harmless, and hidePanel removes all pending ones.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPanel();
            }
        }, 2000);
    }

    private void showPanel() {
        if (adPanel.getVisibility() == View.VISIBLE) {
            return;
        }
        adPanel.setVisibility(View.VISIBLE);
        // The running animator is kept in the tag so hidePanel can cancel it mid-expansion.
        ValueAnimator anim = ValueAnimator.ofInt(0, getResources().getDimensionPixelOffset(R.dimen.ck));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                adPanel.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                adPanel.requestLayout();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                adPanel.setTag(null);
            }
        });
        adPanel.setTag(anim);
        anim.start();
    }

    protected void hidePanel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Pending posts are removed before this check, so hiding a collapsed panel still stops a
        // scheduled expansion.
        if (adPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        cancelPanelAnimation();
        adPanel.getLayoutParams().height = 0;
        adPanel.requestLayout();
        adPanel.setVisibility(View.GONE);
    }

    private void cancelPanelAnimation() {
        ValueAnimator anim = (ValueAnimator) adPanel.getTag();
        if (anim != null) {
            anim.cancel();
            adPanel.setTag(null);
        }
    }

    @Override
    public boolean isAdShown() {
        return visible;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }
}
