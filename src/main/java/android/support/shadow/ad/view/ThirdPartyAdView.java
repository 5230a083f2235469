/*
 * Shows a native image ad as an item in a vertical video feed. bindEntity must run first: it
 * creates the AdPlaybackState that every other step reads and writes. onAdShow binds the text and
 * avatar, reports an impression and starts image loading. Loading is an Rx chain: Glide fetches
 * each bitmap, the main thread takes the originals, the computation scheduler blurs copies, and
 * the main thread stores them. The view then either drops a single image in or cycles circle
 * reveals over cross-fading blurred backgrounds. The ad panel slides in after a delay, and onHide
 * and onStop stop the animations and pending callbacks.
 */
package android.support.shadow.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.shadow.nativead.AdEventReporter;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.utils.NativeAdBinder;
import android.support.shadow.view.CircleRevelImageView;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.adsdk.config.SdkUtils;
import com.base.lib.common.utils.BitmapBlurUtils;
import com.base.lib.common.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.utils.TextFormatter;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.VideoLifecycleCallback;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as a feed item that receives the video lifecycle callbacks and handles clicks on the like
 * layout and the divider itself.
 */
public class ThirdPartyAdView extends RelativeLayout implements View.OnClickListener, VideoLifecycleCallback {
    /**
     * Per-ad state created by bindEntity and null until then; onStop and onHide check for null,
     * while onAdShow and onClick read it directly.
     */
    private AdPlaybackState playback;
    private Activity activity;
    private NativeAdContainer adContainer;
    private ImageView avatarImage;
    private ImageView likeIcon;
    private ImageView logoView;
    /**
     * circleA and circleB alternate as the reveal layer, and currentCircle is the one most
     * recently brought to front.
     */
    private CircleRevelImageView circleA;
    private CircleRevelImageView circleB;
    private CircleRevelImageView currentCircle;
    private TextView nameText;
    private TextView titleText;
    private TextView likeCountText;
    private TextView adLabelText;
    /**
     * imageA and imageB alternate as blurred backgrounds, and currentImage is the one fading in.
     */
    private ImageView imageA;
    private ImageView imageB;
    private ImageView currentImage;
    private FrameLayout videoLayout;
    private LinearLayout likeLayout;
    private ViewGroup infoLayout;
    private ViewGroup adPanel;
    private TextView adButtonText;
    private View divider;
    private ImageView playButton;
    private Handler handler;
    /**
     * Toggled only by like-layout clicks and used just to pick the icon; nothing is reported.
     */
    private boolean liked;
    /**
     * Counts reveals shown and is only incremented here; it is taken modulo loadedCount, so it
     * needs no bound.
     */
    private int imageIndex;
    /**
     * Returned by isAdShown; set true in onAdShow and false in onHide.
     */
    private boolean visible;

    public ThirdPartyAdView(Context context) {
        super(context);
        inflateLayout(context);
    }

    @Override
    public boolean isAdShown() {
        return this.visible;
    }

    private void inflateLayout(Context context) {
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException; the activity is
        // later passed to the native ad binder.
        this.activity = (Activity) context;
        // Inflates with this view as the root, so the findViewById calls below find the children.
        inflate(this.activity, R.layout.eu, this);
        this.adContainer = (NativeAdContainer) findViewById(R.id.lp);
        this.avatarImage = (ImageView) findViewById(R.id.g8);
        this.likeIcon = (ImageView) findViewById(R.id.gv);
        this.logoView = (ImageView) findViewById(R.id.ey);
        this.nameText = (TextView) findViewById(R.id.qo);
        this.titleText = (TextView) findViewById(R.id.ry);
        this.adLabelText = (TextView) findViewById(R.id.p_);
        this.likeCountText = (TextView) findViewById(R.id.rz);
        this.likeLayout = (LinearLayout) findViewById(R.id.ts);
        this.infoLayout = (ViewGroup) findViewById(R.id.h8);
        this.adPanel = (ViewGroup) findViewById(R.id.ce);
        this.adButtonText = (TextView) findViewById(R.id.cf);
        this.imageA = (ImageView) findViewById(R.id.db);
        this.imageB = (ImageView) findViewById(R.id.mq);
        this.circleA = (CircleRevelImageView) findViewById(R.id.da);
        // Each reveal takes 2000 ms at constant speed, and its end listener from bindAdViews
        // starts the next one.
        this.circleA.setDuration(2000L);
        this.circleA.setInterpolator(new LinearInterpolator());
        this.circleB = (CircleRevelImageView) findViewById(R.id.mp);
        this.circleB.setDuration(2000L);
        this.circleB.setInterpolator(new LinearInterpolator());
        this.videoLayout = (FrameLayout) findViewById(R.id.a8);
        this.divider = findViewById(R.id.lo);
        this.playButton = (ImageView) findViewById(R.id.g6);
    }

    @Override
    public void onAdShow(String url) {
        // Requires bindEntity to have been called, because the lines after bindContent read
        // playback directly.
        this.visible = true;
        bindContent();
        this.playback.visible = true;
        VastAd ad = (VastAd) this.playback.entity.getExtra();
        ad.setVisibleToUser(true);
        // An impression is dispatched each time onAdShow runs, not once per bind.
        AdEventReporter.dispatchEvent("impression", ad, this);
        // Warns only when no image has arrived yet and the device is offline.
        if (!this.playback.imageLoaded && !NetworkUtils.isNetworkAvailable(getContext())) {
            SdkUtils.showToastRes(R.string.ce);
        }
        // Covers images that finished loading before the view was shown; if they finish later, the
        // subscriber in loadImages starts the animation itself when it sees playback.visible.
        if (this.playback.readyToAnimate) {
            if (this.playback.imageMode == 1) {
                showSingleImage();
            } else {
                showNextImage();
                if (this.playback.entity.isShowPlayBtn()) {
                    this.playButton.setVisibility(View.VISIBLE);
                } else {
                    this.playButton.setVisibility(View.GONE);
                }
            }
        }
        // In play-button mode the ad panel stays hidden; otherwise it slides in 2000 ms later.
        if (this.playback.entity.isShowPlayBtn()) {
            hideAdPanel();
        } else {
            scheduleShowAdPanel();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        if (this.playback == null) return;
        stopAnimations();
    }

    @Override
    public void onHide() {
        this.visible = false;
        // Skips cleanup when no ad has been bound. The handler is created only by
        // scheduleShowAdPanel, so it may be null here.
        if (this.playback != null) {
            // Clearing this flag stops the reveal end listener and the image subscriber from
            // starting new animations after the item is hidden.
            this.playback.visible = false;
            ((VastAd) this.playback.entity.getExtra()).setVisibleToUser(false);
            hideAdPanel();
            stopAnimations();
            this.playButton.setVisibility(View.GONE);
            if (this.handler != null) {
                // Drops any pending show-panel runnable so the panel cannot reopen while hidden.
                this.handler.removeCallbacksAndMessages(null);
            }
        }
    }

    private void bindInfo(AdPlaybackState playback) {
        VastAd ad = (VastAd) playback.entity.getExtra();
        this.infoLayout.setVisibility(View.VISIBLE);
        this.nameText.setText(playback.entity.getUsername());
        // The like count comes from the entity and is formatted by TextFormatter before display.
        this.likeCountText.setText(TextFormatter.formatCount(playback.entity.getZan()));
        if (TextUtils.isEmpty(playback.entity.getTitle())) {
            this.titleText.setVisibility(View.GONE);
        } else {
            this.titleText.setText(playback.entity.getTitle());
            this.titleText.setVisibility(View.VISIBLE);
        }
        this.avatarImage.setVisibility(View.VISIBLE);
        this.likeIcon.setImageResource(R.drawable.fw);
        // Play-button mode uses the avatar variant without text and keeps the ad panel closed, so
        // the button text is set only in the other branch.
        if (playback.entity.isShowPlayBtn()) {
            this.avatarImage.setImageResource(DouYinVideoEntity.getAdUserPicResWithoutTxt());
            hideAdPanel();
        } else {
            String adBtnTxt = SdkUtils.getStringRes(R.string.cc);
            // Download ads without an HTML snippet get their own button text
            if (ad != null && ("1".equals(ad.getIsdownload()) || "2".equals(ad.getIsdownload()))) {
                if (TextUtils.isEmpty(ad.getHtmlsnippet())) {
                    adBtnTxt = SdkUtils.getStringRes(R.string.aq);
                }
            }
            this.adButtonText.setText(adBtnTxt);
            this.avatarImage.setImageResource(DouYinVideoEntity.getAdUserPicRes());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ts) {
            this.liked = !this.liked;
            if (this.liked) {
                this.likeIcon.setImageResource(R.drawable.kk);
            } else {
                this.likeIcon.setImageResource(R.drawable.co);
            }
        } else if (id == R.id.lo) {
            AdEventReporter.dispatchClick(v, (VastAd) this.playback.entity.getExtra());
        }
    }

    /**
     * The Handler is created on the first call and bound to the calling thread's looper. Each call
     * posts another runnable, but showAdPanel ignores calls while the panel is already visible.
     */
    private void scheduleShowAdPanel() {
        if (this.handler == null) {
            this.handler = new Handler();
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThirdPartyAdView.this.showAdPanel();
            }
        }, 2000);
    }

    private void showAdPanel() {
        // The visibility check makes repeated show requests no-ops while the panel is open or
        // growing.
        if (this.adPanel.getVisibility() != View.VISIBLE) {
            this.adPanel.setVisibility(View.VISIBLE);
            // Grows the panel from zero height; the running animator is kept in the view's tag
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, getResources().getDimensionPixelOffset(R.dimen.ck)});
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The layout height follows the animated value on every frame, and
                    // requestLayout applies it.
                    ThirdPartyAdView.this.adPanel.getLayoutParams().height = ((Integer) animation.getAnimatedValue()).intValue();
                    ThirdPartyAdView.this.adPanel.requestLayout();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd also fires after cancel, so the tag is cleared in both cases.
                    ThirdPartyAdView.this.adPanel.setTag(null);
                }
            });
            // Keeping the animator in the tag lets hideAdPanel cancel it partway through growing.
            this.adPanel.setTag(animator);
            animator.start();
        }
    }

    private void hideAdPanel() {
        // Pending show runnables are removed first, so a scheduled show cannot undo this hide 2000
        // ms later.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.adPanel.getVisibility() == View.VISIBLE) {
            // The animator is cancelled before the height is zeroed; otherwise its next frame
            // would write the height back.
            cancelAdPanelAnimator();
            ViewGroup.LayoutParams params = this.adPanel.getLayoutParams();
            params.height = 0;
            this.adPanel.requestLayout();
            this.adPanel.setVisibility(View.GONE);
        }
    }

    private void cancelAdPanelAnimator() {
        // The tag holds either the running grow animator or null.
        ValueAnimator animator = (ValueAnimator) this.adPanel.getTag();
        if (animator != null) {
            animator.cancel();
            this.adPanel.setTag(null);
        }
    }

    public void bindEntity(DouYinVideoEntity data) {
        // A fresh state per bind discards the previous ad's bitmaps, counts and flags, so the next
        // show loads images again.
        this.playback = new AdPlaybackState();
        this.playback.entity = data;
        // Play-button mode comes from a cached setting, default false, and is written onto the
        // entity, which every later branch consults.
        data.setShowPlayBtn(SdkUtils.getCacheBoolean("small_video_show_play_btn", false));
    }

    private void bindContent() {
        if (this.playback != null) {
            // imageLoaded turns true only when the first bitmap arrives, so a show that still
            // finds it false starts another load.
            if (!this.playback.imageLoaded) {
                loadImages(this.playback);
            }
            bindInfo(this.playback);
            bindAdViews(this.playback);
        }
    }

    // Loads all images: originals feed the reveal views, blurred copies feed the background views
    private void loadImages(final AdPlaybackState playback) {
        // A placeholder background stays until the first blurred image arrives.
        this.imageA.setImageResource(R.drawable.a9);
        List<DouYinVideoEntity.ImgjsBean> list = playback.entity.getImgjs();
        if (list != null && list.size() > 0) {
            // 1: a single image that drops in, 0: several images that cycle
            playback.imageMode = list.size() > 1 ? 0 : 1;
            // flatMap merges the loads, so bitmaps are stored in arrival order, not list order.
            Observable.from(list).flatMap(new Func1<DouYinVideoEntity.ImgjsBean, Observable<Bitmap>>() {
                @Override
                public Observable<Bitmap> call(DouYinVideoEntity.ImgjsBean item) {
                    return ThirdPartyAdView.this.loadBitmap(item.getSrc());
                }
            }).filter(new Func1<Bitmap, Boolean>() {
                @Override
                public Boolean call(Bitmap bitmap) {
                    // Failed loads emit null and are dropped here, so later counts include only
                    // successful images.
                    return bitmap != null;
                }
            }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    playback.bitmaps.add(bitmap);
                    playback.imageLoaded = true;
                    if (playback.bitmaps.size() == 1) {
                        ThirdPartyAdView.this.resizeRevealImages(bitmap.getWidth(), bitmap.getHeight());
                        ThirdPartyAdView.this.setupRevealCenters(bitmap.getWidth(), bitmap.getHeight());
                        ThirdPartyAdView.this.circleA.setImageBitmap(bitmap);
                        ThirdPartyAdView.this.updateAdLabel();
                        ThirdPartyAdView.this.currentCircle = ThirdPartyAdView.this.circleA;
                        if (playback.imageMode == 0) {
                            ThirdPartyAdView.this.videoLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }).observeOn(Schedulers.computation()).map(new Func1<Bitmap, Bitmap>() {
                @Override
                public Bitmap call(Bitmap origin) {
                    try {
                        return BitmapBlurUtils.blur(origin, 50, false);
                    } catch (Exception e) {
                        return BitmapFactory.decodeResource(ThirdPartyAdView.this.getResources(), R.drawable.a9);
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    // observeOn and map keep sequence order, so blurredBitmaps index i matches
                    // bitmaps index i, and loadedCount equals the number of pairs stored.
                    playback.loadedCount++;
                    playback.blurredBitmaps.add(bitmap);
                    // The first background shows in imageA, and a single image is ready to drop in
                    // at once.
                    if (playback.loadedCount == 1) {
                        ThirdPartyAdView.this.imageA.setImageBitmap(bitmap);
                        ThirdPartyAdView.this.currentImage = ThirdPartyAdView.this.imageA;
                        if (playback.imageMode == 1) {
                            playback.readyToAnimate = true;
                            if (playback.visible) {
                                ThirdPartyAdView.this.showSingleImage();
                            }
                        }
                    } else if (playback.loadedCount == 2) {
                        playback.readyToAnimate = true;
                        if (playback.visible) {
                            ThirdPartyAdView.this.showNextImage();
                            if (playback.entity.isShowPlayBtn()) {
                                ThirdPartyAdView.this.playButton.setVisibility(View.VISIBLE);
                            } else {
                                ThirdPartyAdView.this.playButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    // Emits the loaded bitmap, or null when loading fails
    private Observable<Bitmap> loadBitmap(final String url) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                // Glide loads into a SimpleTarget using the SDK context, so the request is not
                // tied to any view in this layout.
                Glide.with(SdkUtils.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        subscriber.onNext(resource);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Emitting null and completing lets flatMap finish the inner stream
                        // instead of waiting; the filter drops the null.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    private void bindAdViews(AdPlaybackState playback) {
        // Avatar and name clicks reach onClick but match neither id, so they do nothing.
        this.likeLayout.setOnClickListener(this);
        this.avatarImage.setOnClickListener(this);
        this.nameText.setOnClickListener(this);
        VastAd ad = (VastAd) playback.entity.getExtra();
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(this.divider);
        // The divider is passed as the creative view. The fallback branch below runs only when
        // this binding returns false.
        if (!NativeAdBinder.bindNativeUnifiedAd(this.activity, ad.getNewsEntity(), creativeViewList, this.adContainer, null)) {
            if (this.adContainer != null && this.adContainer.getChildCount() > 1) {
                // In the fallback, the container's second child is removed when present.
                this.adContainer.removeViewAt(1);
            }
            // Only in the fallback does a divider click reach onClick and get reported as an ad
            // click.
            this.divider.setOnClickListener(this);
            final AdPlaybackState adPlaybackState = playback;
            CircleRevelImageView.AnimatorEndListener listener = new CircleRevelImageView.AnimatorEndListener() {
                @Override
                public void onEnd() {
                    // This closes the cycle: showNextImage starts a 2000 ms reveal, its end calls
                    // showNextImage again, and the loop runs while the ad stays visible.
                    if (adPlaybackState.visible) {
                        ThirdPartyAdView.this.showNextImage();
                    }
                }
            };
            this.circleA.setAnimatorEndListener(listener);
            this.circleB.setAnimatorEndListener(listener);
        }
    }

    private void updateAdLabel() {
        VastAd ad = (VastAd) this.playback.entity.getExtra();
        // The logo is always bound; the label appears only in play-button mode for image ads whose
        // label flag is "1".
        AdUtils.bindLogo(this.logoView, ad.getNewsEntity());
        if (this.playback.entity.isShowPlayBtn()) {
            if (ad.isImage() && "1".equals(ad.getIsshowadvlabel())) {
                this.adLabelText.setVisibility(View.VISIBLE);
            } else {
                this.adLabelText.setVisibility(View.GONE);
            }
            return;
        }
        this.adLabelText.setVisibility(View.GONE);
    }

    private void showSingleImage() {
        // A layout taller than it is wide is shown at once, without the drop-in animation.
        if (this.videoLayout.getHeight() > this.videoLayout.getWidth()) {
            this.videoLayout.setVisibility(View.VISIBLE);
            if (this.playback.entity.isShowPlayBtn()) {
                this.playButton.setVisibility(View.VISIBLE);
                return;
            } else {
                this.playButton.setVisibility(View.GONE);
                return;
            }
        }
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ThirdPartyAdView.this.videoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (ThirdPartyAdView.this.playback.entity.isShowPlayBtn()) {
                    ThirdPartyAdView.this.playButton.setVisibility(View.VISIBLE);
                } else {
                    ThirdPartyAdView.this.playButton.setVisibility(View.GONE);
                }
            }
        };
        // Drops the image in from above its own top edge
        float pH = (float) ((-this.videoLayout.getHeight()) - this.videoLayout.getY());
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, pH, 0.0f);
        // Over 1300 ms the elastic curve overshoots and bounces before settling.
        animation.setDuration(1300);
        animation.setInterpolator(new ElasticInterpolator());
        animation.setAnimationListener(listener);
        this.videoLayout.startAnimation(animation);
    }

    private void showNextImage() {
        // loadedCount is at least 2 here because readyToAnimate gates the calls. With imageIndex 0
        // and loadedCount 3, next is 1, then 2, then 0. Images that arrive later raise loadedCount
        // and join the cycle.
        int next = (this.imageIndex + 1) % this.playback.loadedCount;
        // The reveal views alternate: the hidden one gets the next bitmap, moves to the front and
        // expands over the one showing.
        CircleRevelImageView circle = this.circleA == this.currentCircle ? this.circleB : this.circleA;
        this.currentCircle = circle;
        circle.resetRadius();
        circle.setImageBitmap(this.playback.bitmaps.get(next));
        circle.bringToFront();
        circle.setEnableAnim(true);
        circle.startAnimator();
        // The background is switched before imageIndex is incremented, so both steps use the same
        // next index.
        crossFadeBackground();
        this.imageIndex++;
    }

    private void crossFadeBackground() {
        // Same formula as showNextImage, which calls this before incrementing imageIndex.
        int next = (this.imageIndex + 1) % this.playback.loadedCount;
        ImageView previous = this.currentImage;
        // The background views alternate in the same way as the reveal views.
        ImageView image = previous == this.imageA ? this.imageB : this.imageA;
        this.currentImage = image;
        image.setImageBitmap(this.playback.blurredBitmaps.get(next));
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.start();
        // Both fades wait 1000 ms and then take 1000 ms, so the background swap ends as the 2000
        // ms reveal ends.
        previous.animate().setDuration(1000).setStartDelay(1000).alpha(0.0f).start();
        image.animate().setDuration(1000).setStartDelay(1000).alpha(1.0f).start();
    }

    private void stopAnimations() {
        if (this.playback.imageMode == 1) {
            if (this.circleA.getAnimation() != null) {
                this.circleA.getAnimation().cancel();
            }
        } else {
            // Cycle mode cancels both reveal animators and both background fades.
            this.circleA.cancelAnimator();
            this.circleB.cancelAnimator();
            this.imageA.animate().cancel();
            this.imageB.animate().cancel();
        }
    }

    private void resizeRevealImages(int width, int height) {
        if (width > 0 && height > 0) {
            int screenWidth = SdkUtils.getScreenWidth();
            ViewGroup.LayoutParams params = this.circleA.getLayoutParams();
            params.width = screenWidth;
            // For example, a 1080 px screen and a 600×800 bitmap give 1080×1440, the bitmap's
            // aspect ratio, so FIT_XY does not distort it.
            params.height = (height * screenWidth) / width;
            this.circleA.setLayoutParams(params);
            this.circleA.setScaleType(ImageView.ScaleType.FIT_XY);
            params = this.circleB.getLayoutParams();
            params.width = screenWidth;
            params.height = (height * screenWidth) / width;
            this.circleB.setLayoutParams(params);
            this.circleB.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    // Reveal centers sit at opposite corners; the radius covers the whole image
    private void setupRevealCenters(int width, int height) {
        int screenWidth = SdkUtils.getScreenWidth();
        // Uses the same scaled height as resizeRevealImages, so the centers match the views' real
        // size.
        int screenHeight = (height * screenWidth) / width;
        // The diagonal is the largest distance between two points in the image, so a circle of
        // that radius covers it from any center. For 1080×1440, the radius is 1800.
        int maxRadius = (int) Math.sqrt((double) ((screenWidth * screenWidth) + (screenHeight * screenHeight)));
        // For 1080×1440, circleB expands from (135, 180) and circleA from (945, 1260), so
        // consecutive reveals sweep from opposite corners.
        this.circleB.setCenter(screenWidth / 8, screenHeight / 8);
        this.circleB.setRadius(maxRadius);
        this.circleA.setCenter((screenWidth * 7) / 8, (screenHeight * 7) / 8);
        this.circleA.setRadius(maxRadius);
    }

    // Damped oscillation that overshoots and settles at 1
    private static class ElasticInterpolator extends LinearInterpolator {
        /**
         * Sets the oscillation period as a fraction of the animation's duration.
         */
        private float factor = 0.42f;

        public ElasticInterpolator() {
        }

        @Override
        public float getInterpolation(float input) {
            // At 0 the sine term is sin(-π/2) = -1, so the output is 0. The 2^(-10t) envelope
            // shrinks the swings to under 0.001 by t = 1, so the output ends at about 1.
            return (float) (Math.pow(2.0, -10.0f * input) * Math.sin((input - factor / 4.0f) * (2 * Math.PI) / factor) + 1.0);
        }
    }
}
