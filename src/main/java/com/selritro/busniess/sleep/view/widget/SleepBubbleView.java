/*
 * Shows a floating reward bubble bound to a SleepBubbleBean: it displays the star count, bobs up
 * and down while visible, and collects the bubble's coins through SleepApi when tapped. bind()
 * decides whether the bubble appears and installs a click handler that checks the network and
 * login state. The handler then either collects directly with a loading dialog or opens an unlock
 * dialog that plays a reward video before collecting. The shared callback hides the bubble on
 * success. It then shows either a reward dialog, which can lead to a second video-gated
 * collection, or a pop dialog that refreshes WaterRepository when it closes. The hosting context
 * must be an Activity, because init casts it.
 */
package com.selritro.busniess.sleep.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.business.app.info.AppConfig;
import com.base.business.common.utils.ToastUtils;
import com.base.business.common.view.dialog.LoadingDialog;
import com.base.business.common.view.dialog.LoadingDialogFactory;
import com.base.business.common.view.dialog.UnlockDialogBuilder;
import com.base.business.report.EventTracker;
import com.base.business.utils.ResourceUtils;
import com.base.lib.common.image.ImageLoader;
import com.base.lib.common.utils.ActivityUtils;
import com.base.lib.common.utils.DensityUtils;
import com.base.lib.common.utils.NetworkUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selritro.busniess.login.view.activity.LoginActivity;
import com.selritro.busniess.sleep.api.SleepApi;
import com.selritro.busniess.sleep.bean.SleepHomeBean;
import com.selritro.busniess.water.manager.WaterRepository;
import com.selritro.common.view.widget.goldpopup.DialogCallback;
import com.selritro.common.view.widget.goldpopup.DialogHelper;
import com.selritro.common.view.widget.goldpopup.DialogInfo;
import com.selritro.shuibaobao.R;

import java.util.Random;

/**
 * 睡眠气泡 view
 */
public class SleepBubbleView extends LinearLayout {
    /**
     * This is set by casting the constructor's context, so a context that is not an Activity
     * throws ClassCastException.
     */
    private Activity activity;

    // 星星的数量
    private TextView starText;
    private SimpleDraweeView icon;
    /**
     * The dialog is created lazily and set back to null after it is dismissed.
     */
    private LoadingDialog loadingDialog;
    // 动画
    private ObjectAnimator floatAnimator;
    // whether night mode
    private boolean nightMode;

    public SleepBubbleView(Context context) {
        super(context);
        init(context);
    }

    public SleepBubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        activity = (Activity) context;
        inflate(activity, R.layout.fa, this);
        icon = findViewById(R.id.fj);
        starText = findViewById(R.id.r9);
        ImageLoader.load(context, icon, R.drawable.kb);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes, so the float stops
        // whenever a parent hides the bubble.
        if (visibility == VISIBLE) {
            startFloating();
        } else {
            stopFloating();
        }
    }

    private void startFloating() {
        // The animator is built once and reused. A second start cancels the running one first so
        // runs do not stack.
        if (floatAnimator == null) {
            // The keyframes -5dp, +5dp, -5dp move the view 5dp each way around its resting
            // position.
            float distance = DensityUtils.dipToPx(activity, 5);
            floatAnimator = ObjectAnimator.ofFloat(this,
                    "translationY", -distance, distance, -distance);
        } else {
            floatAnimator.cancel();
        }
        // 加一点随机性
        long duration = 2000 + new Random().nextInt(500);
        // nextInt(500) adds 0 to 499 ms, so each start gets a period between 2000 and 2499 ms.
        floatAnimator.setDuration(duration);
        // Together these settings loop forever and reverse at each end until stopFloating cancels
        // the animator.
        floatAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        floatAnimator.setRepeatMode(ValueAnimator.REVERSE);
        floatAnimator.start();
    }

    private void stopFloating() {
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
    }

    public void setNightMode(boolean nightMode) {
        // The mode is ignored unless it differs from the stored one, so repeated binds with the
        // same mode do no work.
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            if (this.nightMode) {
                starText.setTextColor(ResourceUtils.getColor(R.color.gf));
            } else {
                starText.setTextColor(ResourceUtils.getColor(R.color.g9));
            }
        }
    }

    // 绑定数据
    public void bind(SleepHomeBean.SleepBubbleBean bubbleBean, int type,
                     int count, int value, boolean nightMode) {
        // 气泡说明
        String bubbleTips;
        // For type 2 the bubble is shown with a fixed string whatever bubbleBean holds, even null.
        // Its click path never dereferences the bean.
        if (type == 2) {
            starText.setText(ResourceUtils.getString(R.string.hk));
            bubbleTips = "";
        } else {
            // The bubble is hidden when there is no bean or when either its star or coin count is
            // zero.
            if (bubbleBean == null || bubbleBean.getStar() == 0 || bubbleBean.getCoin() == 0) {
                // 只有获取到气泡才显示，否则隐藏
                setVisibility(GONE);
                return;
            }
            // 已领取，不显示气泡
            if (bubbleBean.getIs_got() == 1) {
                setVisibility(GONE);
                return;
            }
            // The star count is turned into text by string concatenation.
            starText.setText(bubbleBean.getStar() + "");
            switch (bubbleBean.getPosition_type()) {
                case 1:
                    bubbleTips = "";
                    break;
                case 2:
                    bubbleTips = "";
                    break;
                case 3:
                    bubbleTips = "";
                    break;
                case 4:
                    bubbleTips = "";
                    break;
                default:
                    bubbleTips = "";
            }
        }
        // 设置主题 mode
        setNightMode(nightMode);
        // 用于数据上报
        String recordId = bubbleTips;
        // Each bind replaces the click listener, which captures this call's bubbleBean, type,
        // count and value.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查网络状态
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    // With no network the click only shows a toast, before any tracking or login
                    // check.
                    ToastUtils.show("");
                    return;
                }

                // 点击上报
                trackEvent(recordId, "", "click");

                // 检查是否登录
                if (AppConfig.isLoggedIn()) {
                    // When logged in, type 2 only shows a toast. Other types branch on the bean's
                    // action type.
                    if (type != 2) {
                        // 判断气泡点击类型
                        if (bubbleBean.getAction_type() == 2) {
                            // Action type 2 collects at once behind a loading dialog. Any other
                            // value goes through the video-gated unlock dialog.
                            showLoading();
                            SleepApi.collectBubble(bubbleBean, "", true, callback);
                        } else {
                            // 看视频
                            showCoinDialog(bubbleBean, count, value);
                        }
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.hn));
                    }
                } else {
                    // 跳转到登录页面
                    ActivityUtils.startActivity(activity, LoginActivity.class);
                }
            }
        });
        // The view is shown only after every check has passed. If it was hidden, this triggers
        // onVisibilityChanged and starts the float.
        setVisibility(VISIBLE);
        trackEvent(recordId, "", "show");
    }

    // 气泡收集回调
    private SleepApi.BubbleCallback callback = new SleepApi.BubbleCallback() {
        // This callback is shared by the direct collection and the unlock dialog's video path.
        @Override
        public void onBubbleCollected(SleepHomeBean.SleepBubbleBean bean, boolean immediately) {
            // When collection came through the video path no loading dialog is showing, and
            // dismissLoading does nothing.
            dismissLoading();
            setVisibility(GONE);
            // When immediately is true, a reward dialog offers a further video-gated collection.
            // Otherwise a pop dialog with ad type 3 is shown.
            if (immediately) {
                showRewardDialog(bean);
            } else {
                DialogInfo dialogInfo = createDialogData(bean.getCoin(),
                        WaterRepository.getInstance().getCoinCount(),
                        WaterRepository.getInstance().getCoinValue(),
                        3);
                DialogHelper.showPopSleDialog(activity, dialogInfo, null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the pop dialog makes WaterRepository refresh the user's data.
                        WaterRepository.getInstance().listenMineUpdates();
                    }
                });
            }
        }

        @Override
        public void onError(String msg) {
            dismissLoading();
            ToastUtils.show(TextUtils.isEmpty(msg) ? "" : msg);
        }
    };

    // 显示气泡收集成功框
    private void showRewardDialog(final SleepHomeBean.SleepBubbleBean bubbleBean) {
        // The first dialog uses ad type 2. The same DialogInfo object is switched to type 3 before
        // the follow-up pop dialog.
        final DialogInfo dialogInfo = createDialogData(bubbleBean.getCoin(),
                WaterRepository.getInstance().getCoinCount(),
                WaterRepository.getInstance().getCoinValue(),
                2);
        DialogHelper.showDefaultDialog(activity, dialogInfo, new DialogCallback() {
            @Override
            public void onClosed() {
                // The reward video starts only when the reward dialog is closed. Finishing it
                // triggers a second collection with immediately set to false.
                DialogHelper.loadDefaultRewardVideo(activity, new android.support.shadow.rewardvideo.listener.RewardStateListener() {
                    @Override
                    public void onComplete(boolean isVideo) {
                        // An inner callback is used here rather than the shared one, so success
                        // does not hide the bubble again or touch the loading dialog.
                        SleepApi.collectBubble(bubbleBean, "", false, new SleepApi.BubbleCallback() {
                            @Override
                            public void onBubbleCollected(SleepHomeBean.SleepBubbleBean bean, boolean immediately) {
                                dialogInfo.adType = 3;
                                DialogHelper.showPopSleDialog(activity, dialogInfo,
                                        null, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        WaterRepository.getInstance().listenMineUpdates();
                                    }
                                });
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtils.show(TextUtils.isEmpty(msg) ? "" : msg);
                            }
                        });
                    }

                    @Override
                    public void onStatus(int status) {
                        ToastUtils.show("");
                    }
                });
            }
        }, null);
    }

    // 显示 Coin 弹框
    private void showCoinDialog(final SleepHomeBean.SleepBubbleBean bubbleBean, int count, int value) {
        // The coin, count and value numbers are passed to the unlock dialog as strings.
        UnlockDialogBuilder.create(activity, bubbleBean.getCoin() + "", count + "",
                value + "", new UnlockDialogBuilder.UnlockCallback() {
                    @Override
                    public void onConfirm() {
                        trackEvent("", "", "click");
                        DialogHelper.loadDefaultRewardVideo(activity, new android.support.shadow.rewardvideo.listener.RewardStateListener() {
                            @Override
                            public void onComplete(boolean isVideo) {
                                // After the video finishes, collection goes through the shared
                                // callback, which hides the bubble on success.
                                SleepApi.collectBubble(bubbleBean, "", false, callback);
                            }

                            @Override
                            public void onStatus(int status) {
                                ToastUtils.show("");
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        trackEvent("", "", "click");
                    }
                }).show();
        trackEvent("", "", "show");
    }

    // 上报点击 / 曝光，空位置不上报
    private void trackEvent(String pageId, String recordId, String action) {
        // An empty or null pageId sends nothing. Only a non-empty one is reported, together with
        // recordId and action.
        if (!TextUtils.isEmpty(pageId)) {
            EventTracker.reportActEntry(pageId, "entry",
                    "", "",
                    recordId, action);
        }
    }

    // 创建弹框数据，-1 表示不设置该项
    private DialogInfo createDialogData(int coin, int wallet, float rate, int adType) {
        // A -1 argument leaves that field at its DialogInfo default. For example,
        // createDialogData(50, 1200, 0.01f, 2) sets all four fields.
        DialogInfo dialogInfo = new DialogInfo();
        if (coin != -1) {
            dialogInfo.sourceId = coin;
        }
        if (wallet != -1) {
            dialogInfo.channelId = wallet;
        }
        if (rate != -1) {
            dialogInfo.ratio = rate;
        }
        dialogInfo.adType = adType;
        return dialogInfo;
    }

    // show/dismiss loading dialog
    private void showLoading() {
        // The dialog is created only when none is held, so repeated calls before a dismiss reuse
        // one instance.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.create(activity);
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        // The reference is dropped after dismissing, so the next showLoading builds a fresh
        // dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
