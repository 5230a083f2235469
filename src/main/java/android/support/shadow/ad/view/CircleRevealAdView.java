/*
 * Shows an image ad in a short-video feed. bindVideo puts the entity in a fresh AdPlaybackState,
 * and each onAdShow binds the text, registers ad interaction and starts the image load if no image
 * has arrived yet. Images are fetched with Glide through RxJava and kept in state.bitmaps on the
 * main thread; they are then blurred on a computation thread and kept in state.blurredBitmaps. A
 * single image gets a drop-in entrance animation, while several images alternate between two
 * circle-reveal views, each reveal's end triggering the next swap while the ad is visible. A
 * bottom ad panel expands after a 2-second delay unless the play button is shown, and onHide and
 * onStop cancel the running animations.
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
import android.support.shadow.utils.AdUtils;
import android.support.shadow.vast.VastAd;
import android.support.shadow.view.CircleRevelImageView;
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
import android.widget.TextView;

import com.android.adsdk.config.SdkUtils;
import com.base.lib.common.utils.BlurUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.utils.TextFormatter;
import com.selritro.busniess.xiaoshiping.videodetail.view.anim.LineAnimalView;
import com.selritro.shuibaobao.R;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 圆形揭示切换图片的广告视图
 */
public class CircleRevealAdView extends BaseAdView implements View.OnClickListener {
    /**
     * Holds the view of one bound ad. bindVideo must run before onAdShow, because state is only
     * created there and onAdShow reads it without a null check.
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

    private ImageView backgroundA;
    private ImageView backgroundB;
    private ImageView currentBackground;
    /**
     * Counts swaps and is never reset; readers take it modulo state.loadedCount to pick the next
     * image.
     */
    private int imageIndex; // 当前子图索引
    private CircleRevelImageView circleImageA;
    private CircleRevelImageView circleImageB;
    /**
     * The reveal view most recently brought to front; advanceCircleImage always switches to the
     * other one.
     */
    private CircleRevelImageView currentCircleImage;
    private LineAnimalView lineAnimView;
    private ImageView playButton;
    private FrameLayout imageContainer;
    /**
     * Toggled only by taps on the like layout; it is not reset when a new entity is bound.
     */
    private boolean liked;

    private ViewGroup adPanel;
    private TextView adButtonText;
    private View divider;

    private Handler handler;
    private AdPlaybackState state;

    /**
     * Returned by isAdShown; tracked separately from state.visible, which gates the image swaps.
     */
    private boolean shown;

    public CircleRevealAdView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void onAdShow(String advTypePosId) {
        shown = true;

        refresh();

        state.visible = true;
        VastAd vastAd = (VastAd) state.entity.getExtra();
        vastAd.setVisibleToUser(true);
        // imageLoaded turns true only after the first raw bitmap arrives, so the toast appears
        // only while nothing is loaded and the device is offline.
        if (!state.imageLoaded)  {
            //绑定信息但图片还没加载完成
            if (!SdkUtils.isNetworkAvailable(SdkUtils.getContext())) {
                SdkUtils.showToast(activity.getString(R.string.ce));
            }
        }
        // readyToAnimate is set by the image-load subscriber. If loading finished before the ad
        // became visible, the animation starts here; otherwise the subscriber starts it once it
        // sees state.visible.
        if (state.readyToAnimate)  {
            if (state.imageMode == 1) {
                playEntranceAnimation();
            } else {
                advanceCircleImage();
                if (state.entity.isShowPlayBtn()) {
                    playButton.setVisibility(VISIBLE);
                } else {
                    playButton.setVisibility(GONE);
                }
            }
        }

        // In play-button mode the panel stays collapsed; otherwise it expands 2000 ms later unless
        // hidePanel removes the pending post first.
        if (state.entity.isShowPlayBtn()) {
            hidePanel();
        } else {
            scheduleShowPanel();
        }

        registerAdInteraction(vastAd, this, adButtonText, vastAd.getSlotidval());
    }

    @Override
    public void bindVideo(DouYinVideoEntity entity) {
        // A new state discards earlier bitmaps and flags; a load still running for a previous bind
        // keeps writing into the state object it captured.
        state = new AdPlaybackState();
        state.entity = entity;
        //新开关默认不显示播放按钮
        entity.setShowPlayBtn(SdkUtils.getCacheBoolean("small_video_show_play_btn", false));
    }

    private void refresh() {
        // This runs on every onAdShow; the images load until one has arrived for the current state.
        if (!state.imageLoaded) {
            loadImages(state);
        }
        bindContent(state);
        setupListeners(state);
    }

    /**
     * Runs on every show. The end listener captures this state, so the swap chain stops as soon as
     * that state's visible flag is cleared.
     */
    private void setupListeners(final AdPlaybackState state) {
        likeLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameText.setOnClickListener(this);

        VastAd vastAd = (VastAd) state.entity.getExtra();
        registerAdInteraction(vastAd, this, adButtonText, vastAd.getSlotidval());

        // 当前子图显示完毕回调
        CircleRevelImageView.AnimatorEndListener animEndListener = new CircleRevelImageView.AnimatorEndListener() {
            @Override
            public void onEnd() {
                if (state.visible)  {
                    //用户已经看到该视频才切换下一张图片
                    advanceCircleImage();
                }
            }
        };

        circleImageA.setAnimatorEndListener(animEndListener);
        circleImageB.setAnimatorEndListener(animEndListener);
    }

    @Override
    public void onHide() {
        shown = false;
        // onHide can come before any bindVideo. In that case only shown is cleared.
        if (state == null) return; //绑定信息都未执行就下线广告

        // Clearing visible stops the reveal-end listener from starting another swap.
        state.visible = false; //广告下架,暂停子图文更新
        VastAd vastAd = (VastAd) state.entity.getExtra();
        vastAd.setVisibleToUser(false); //广告下架
        hidePanel();
        stopAnimations();
        playButton.setVisibility(GONE); //广告下架,隐藏播放按钮
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        // Before any bindVideo there are no animations to stop.
        if (state == null) return; //绑定信息都未执行
        stopAnimations();
    }

    @Override
    public boolean isAdShown() {
        return shown;
    }

    private void init(Context context) {
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;

        inflate(activity, R.layout.eu, this);
        avatarView = (ImageView) findViewById(R.id.g8);
        likeIcon = (ImageView) findViewById(R.id.gv);
        logoView = (ImageView) findViewById(R.id.ey);
        nameText = (TextView) findViewById(R.id.qo);
        titleText = (TextView) findViewById(R.id.ry);
        adLabelText = (TextView) findViewById(R.id.p_);
        likeCountText = (TextView) findViewById(R.id.rz);
        lineAnimView = (LineAnimalView) findViewById(R.id.hc);
        likeLayout = (LinearLayout) findViewById(R.id.ts);
        infoLayout = (ViewGroup) findViewById(R.id.h8);
        adPanel = (ViewGroup) findViewById(R.id.ce);
        adButtonText = (TextView) findViewById(R.id.cf);

        backgroundA = (ImageView) findViewById(R.id.db);
        backgroundB = (ImageView) findViewById(R.id.mq);
        circleImageA = (CircleRevelImageView) findViewById(R.id.da);
        // Each reveal runs 2000 ms at constant speed, which sets the pace of the image cycle.
        circleImageA.setDuration(2000);
        circleImageA.setInterpolator(new LinearInterpolator());
        circleImageB = (CircleRevelImageView) findViewById(R.id.mp);
        circleImageB.setDuration(2000);
        circleImageB.setInterpolator(new LinearInterpolator());
        imageContainer = (FrameLayout) findViewById(R.id.a8);

        divider = findViewById(R.id.lo);
        playButton = (ImageView) findViewById(R.id.g6);
    }

    /**
     * 加载图片
     * @param state
     */
    private void loadImages(final AdPlaybackState state) {
        // Shows a placeholder until the first blurred bitmap replaces it; with no images the
        // placeholder stays.
        backgroundA.setImageResource(R.drawable.a9);

        List<DouYinVideoEntity.ImgjsBean> images = state.entity.getImgjs();
        // With no images, imageLoaded stays false, so every later onAdShow calls this again.
        if (images == null || images.size() <= 0) {
            return;
        }

        // 单张图片为1,多张为0
        state.imageMode = images.size() > 1 ? 0 : 1;

        // flatMap merges the loads as they finish, so the bitmap lists follow completion order,
        // not list order; failed loads emit null and are filtered out next.
        Observable.from(images)
            .flatMap(new Func1<DouYinVideoEntity.ImgjsBean, Observable<Bitmap>>() {
                @Override
                public Observable<Bitmap> call(DouYinVideoEntity.ImgjsBean imgjsBean) {
                    return loadBitmap(imgjsBean.getSrc());
                }
            })
            .filter(new Func1<Bitmap, Boolean>() {
                @Override
                public Boolean call(Bitmap bitmap) {
                    return bitmap != null;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    state.bitmaps.add(bitmap);
                    state.imageLoaded = true; //设置图片已经加载完毕标志
                    // Only the first bitmap to arrive sizes the views, sets the circle geometry
                    // and becomes circleImageA's image.
                    if (state.bitmaps.size() == 1) {
                        // 第一次加载图片
                        resizeViews(bitmap.getWidth(), bitmap.getHeight());
                        setCircleRadius(bitmap.getWidth(), bitmap.getHeight());
                        circleImageA.setImageBitmap(bitmap);
                        updateAdLabel();
                        currentCircleImage = circleImageA;
                        // With several images the container is shown at once; a single image waits
                        // for the entrance animation or the tall-image path to reveal it.
                        if (state.imageMode == 0) {
                            imageContainer.setVisibility(VISIBLE);
                        }
                    }
                }
            })
            .observeOn(Schedulers.computation())
            .map(new Func1<Bitmap, Bitmap>() {
                @Override
                public Bitmap call(Bitmap bitmap) {
                    Bitmap thumb;
                    try {
                        // Blurs with radius 50; if blurring throws, the placeholder drawable is
                        // used instead so the count still advances.
                        thumb = BlurUtils.blur(bitmap, 50, false);
                    } catch (Exception e) {
                        thumb = BitmapFactory.decodeResource(getResources(), R.drawable.a9);
                    }
                    return thumb;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    // loadedCount equals the number of blurred bitmaps and always trails or equals
                    // the raw bitmap count, because each raw bitmap is stored before its blurred
                    // copy.
                    state.loadedCount ++;

                    state.blurredBitmaps.add(bitmap);

                    if (state.loadedCount == 1) { //缩略图加载完毕
                        //重绘背景图
                        backgroundA.setImageBitmap(bitmap);
                        currentBackground = backgroundA;
                        if (state.imageMode == 1) {
                            state.readyToAnimate = true; //判断多图逻辑
                            if (state.visible) {  //用户已经看到该视频,则显示入场动画
                                playEntranceAnimation();
                            }
                        }
                    } else if (state.loadedCount == 2) { //两张缩略图都加载完毕
                        state.readyToAnimate = true; //判断多图逻辑
                        if (state.visible) {  //用户已经看到该视频,则更新第一张子图
                            advanceCircleImage();
                            if (state.entity.isShowPlayBtn()) {
                                playButton.setVisibility(VISIBLE);
                            } else {
                                playButton.setVisibility(GONE);
                            }
                        }
                    }
                }
            });
    }

    // 播放入场动画
    private void playEntranceAnimation() {
        // A container taller than wide skips the animation and is just made visible.
        if (imageContainer.getHeight() > imageContainer.getWidth()) { //图片高大于宽时不执行入场动画
            imageContainer.setVisibility(VISIBLE);
            if (state.entity.isShowPlayBtn()) {
                playButton.setVisibility(VISIBLE);
            } else {
                playButton.setVisibility(GONE);
            }
            return;
        }

        // 进入界面动画
        float startY = -imageContainer.getHeight() - imageContainer.getY();
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, startY, 0);
        translateAnim.setDuration(1300);
        // Gives an overshooting, settling drop over 1300 ms.
        translateAnim.setInterpolator(new ElasticInterpolator());
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (state.entity.isShowPlayBtn()) {
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageContainer.startAnimation(translateAnim);
    }

    // 绘制下一幅视差图
    private void advanceCircleImage() {
        // With loadedCount 2 the indexes alternate: imageIndex 0 gives 1, then 1 gives 0. Using
        // loadedCount keeps the index valid for both bitmap lists.
        final int nextImageIndex = (imageIndex + 1) % state.loadedCount;

        // 交替轮换显示两个视差图
        final CircleRevelImageView showingCircleImage = currentCircleImage == circleImageA ? circleImageB : circleImageA;
        currentCircleImage = showingCircleImage;

        showingCircleImage.resetRadius();
        showingCircleImage.setImageBitmap(state.bitmaps.get(nextImageIndex));
        // Bringing it to front makes the new image reveal over the previous one.
        showingCircleImage.bringToFront();

        // 开始动画
        showingCircleImage.setEnableAnim(true);
        // When this reveal ends, the listener from setupListeners calls this method again, forming
        // the cycle.
        showingCircleImage.startAnimator();

        // 淡入淡出显示背景图
        advanceFadeImage();

        imageIndex++;
    }

    // 淡入显示下一次的背景图
    private void advanceFadeImage() {
        // Computes the same index as advanceCircleImage, because imageIndex is incremented only
        // after both run, so the blurred background matches the revealed image.
        int nextImageIndex = (imageIndex + 1) % state.loadedCount;

        // 交替显示两个背景图
        ImageView old = currentBackground;
        currentBackground = currentBackground == backgroundA ? backgroundB : backgroundA;

        final ImageView imageView = currentBackground;
        imageView.setImageBitmap(state.blurredBitmaps.get(nextImageIndex));

        // 开始动画
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(1000);
        alphaAnim.start();

        // Cross-fades the backgrounds: after a 1000 ms delay the old one fades out while the new
        // one fades in over 1000 ms.
        old.animate().setDuration(1000).setStartDelay(1000).alpha(0).start();
        imageView.animate().setDuration(1000).setStartDelay(1000).alpha(1).start();
    }

    // 停止所有动画
    private void stopAnimations() {
        // Single-image mode only has the entrance animation to cancel; multi-image mode stops both
        // reveal animators and both background fades.
        if (state.imageMode == 1) {
            //只有一张图没有切换逻辑
            if (circleImageA.getAnimation() != null) {
                circleImageA.getAnimation().cancel();
            }
        } else {
            circleImageA.cancelAnimator();
            circleImageB.cancelAnimator();
            backgroundA.animate().cancel();
            backgroundB.animate().cancel();
        }
    }

    /**
     * Scales both reveal views to screen width while keeping the image's aspect; a zero dimension
     * leaves them unchanged. Example: screen 1080 and an 800x600 image give height 810.
     */
    private void resizeViews(int width, int height) {
        if (width > 0 && height > 0) {
            int screenWidth = SdkUtils.getScreenWidth();
            ViewGroup.LayoutParams params = circleImageA.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth * height / width;
            circleImageA.setLayoutParams(params);
            circleImageA.setScaleType(ImageView.ScaleType.FIT_XY);
            params = circleImageB.getLayoutParams();
            params.width = screenWidth;
            params.height = params.width * height / width;
            circleImageB.setLayoutParams(params);
            circleImageB.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * The radius is the image diagonal, so a circle centred anywhere inside covers the whole
     * image. Example: screen 1080 and an 800x600 image give height 810 and radius 1350, with B
     * centred at (135, 101) and A at (945, 708).
     */
    private void setCircleRadius(int width, int height) {
        int screenWidth = SdkUtils.getScreenWidth();
        int imageHeight = screenWidth * height / width;
        int radius = (int) Math.sqrt(screenWidth * screenWidth + imageHeight * imageHeight);
        circleImageB.setCenter(screenWidth / 8, imageHeight / 8);
        circleImageB.setRadius(radius);
        circleImageA.setCenter(screenWidth * 7 / 8, imageHeight * 7 / 8);
        circleImageA.setRadius(radius);
    }

    private void bindContent(AdPlaybackState state) {
        VastAd vastAd = (VastAd) state.entity.getExtra();

        infoLayout.setVisibility(View.VISIBLE);
        nameText.setText(state.entity.getUsername());
        likeCountText.setText(TextFormatter.formatCount(state.entity.getZan()));
        if (TextUtils.isEmpty(state.entity.getTitle())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(state.entity.getTitle());
            titleText.setVisibility(View.VISIBLE);
        }
        avatarView.setVisibility(View.VISIBLE);
        likeIcon.setImageResource(R.drawable.fw);

        // Play-button mode uses the avatar without text and keeps the panel collapsed.
        if (state.entity.isShowPlayBtn()) {
            // 不带文案显示头像
            avatarView.setImageResource(DouYinVideoEntity.getAdUserPicResWithoutTxt());
            hidePanel();
        } else {
            String button = SdkUtils.getStringRes(R.string.cc);
            // Download types "1" or "2" without an HTML snippet get the alternate button text;
            // everything else keeps the default.
            if (vastAd != null && ( "1".equals(vastAd.getIsdownload()) || "2".equals(vastAd.getIsdownload()))) {
                if (TextUtils.isEmpty(vastAd.getHtmlsnippet())) {
                    button = SdkUtils.getStringRes(R.string.aq);
                }
            }
            adButtonText.setText(button);
            avatarView.setImageResource(DouYinVideoEntity.getAdUserPicRes());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the like layout toggles; taps on the avatar and name reach this method but do
        // nothing.
        if (v.getId() == R.id.ts) {
            liked = !liked;
            if (liked) {
                likeIcon.setImageResource(R.drawable.fv);
            } else {
                likeIcon.setImageResource(R.drawable.fw);
            }
        }
    }

    private void scheduleShowPanel() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPanel();
            }
        }, 2000);
    }

    private void showPanel() {
        // Prevents restarting the expansion when a second scheduled post runs.
        if (adPanel.getVisibility() == View.VISIBLE) {
            return;
        }
        adPanel.setVisibility(View.VISIBLE);
        // Animates the panel height from 0 to the dimension; the animator is kept in the tag so
        // cancelPanelAnimation can find it.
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

    private void hidePanel() {
        if (handler != null) {
            // Removes any pending delayed showPanel, even when the panel is already collapsed.
            handler.removeCallbacksAndMessages(null);
        }
        if (adPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        cancelPanelAnimation();
        // Resets the height to 0 so the next showPanel grows from zero.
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

    /**
     * An elastic ease-out: at input 0 it returns 0 (the sine term is -1), it overshoots past 1 in
     * between, and at input 1 it is within about 0.001 of 1.
     */
    private static class ElasticInterpolator extends LinearInterpolator {
        private float period = 0.42f;

        @Override
        public float getInterpolation(float input) {
            return (float) (Math.pow(2.0f, -10.0f * input) * Math.sin((input - period / 4.0f) * (2.0f * Math.PI) / period) + 1.0f);
        }
    }

    /**
     * Emits exactly one item and completes; a failed load emits null, which the caller's filter
     * drops.
     */
    private Observable<Bitmap> loadBitmap(final String url) { // 加载成功只有一个回调
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                Glide.with(SdkUtils.getContext())
                        .load(url)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                subscriber.onNext(resource);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                        });
            }
        });
    }

    /**
     * Reads the state field, so it must run after bindVideo; it is called once per load, when the
     * first bitmap arrives.
     */
    private void updateAdLabel() {
        VastAd vastAd = (VastAd) state.entity.getExtra();
        //加载广告logo
        AdUtils.bindLogo(logoView, vastAd.getNewsEntity());
        // The ad label appears only in play-button mode, and only for image ads whose label flag
        // is "1".
        if (state.entity.isShowPlayBtn()) {
            if (vastAd.isImage() && "1".equals(vastAd.getIsshowadvlabel())) {
                //图片才显示广告标签
                adLabelText.setVisibility(VISIBLE);
            } else {
                adLabelText.setVisibility(GONE);
            }
        } else {
            adLabelText.setVisibility(GONE);
        }
    }
}
