/*
 * Water-drinking dashboard: a progress arc, a consumed/target count, a breathing action button, up
 * to four lucky bubbles and a countdown line. Two CountDownTimers run side by side. The pickup
 * timer decides when a drink earns coins (pickupReady), and the bt timer decides when the button
 * is clickable. saveTimers turns the remaining milliseconds into absolute deadlines in AppPrefs,
 * and restoreTimers turns them back into running timers. A button tap reports a drink of addAmount
 * through WaterRepository. On success it raises the count and shows either a coin dialog or a
 * punch-card style dialog.
 */
package com.selritro.busniess.water.view.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.business.report.EventTracker;
import com.base.business.app.info.AppConfig;
import com.base.business.app.manager.AppNotifier;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.permission.PermissionManager;
import com.base.business.permission.PermissionUtils;
import com.base.business.utils.DimenUtils;
import com.base.lib.common.utils.DeviceUtils;
import com.base.lib.common.utils.StatusBarUtils;
import com.base.lib.common.utils.TimeUtils;
import com.selritro.busniess.login.view.activity.LoginActivity;
import com.selritro.busniess.nativeh5.helper.NavigationHelper;
import com.selritro.busniess.polling.config.PollingStatus;
import com.selritro.busniess.water.bean.DrinkInfo;
import com.selritro.busniess.water.manager.WaterRepository;
import com.selritro.busniess.water.view.widget.dialog.WaterGoalDialog;
import com.selritro.common.font.FontManager;
import com.selritro.common.view.widget.dialog.PunchCardDialog;
import com.selritro.common.view.widget.goldpopup.CompleteCallback;
import com.selritro.common.view.widget.goldpopup.DialogHelper;
import com.selritro.common.view.widget.goldpopup.DialogInfo;
import com.selritro.shuibaobao.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class WaterDashBoardView extends RelativeLayout implements View.OnClickListener, BreatheTextView.OnTextClickListener {


    private Context context;
    private ArcProgressView progressView;
    private TextView targetText;
    private TextView countText;
    private BreatheTextView actionButton;
    private ImageView iconView;
    private LuckBubbleView bubble1, bubble2, bubble3, bubble4;
    private TextView countdownText, loginHint;

    /**
     * The goal shown after the slash. setCount divides by it, so it must not be zero.
     */
    private int targetAmount = 1800;
    private int count;

    /**
     * Amount added per button tap; zero makes onTextClick do nothing. showTargetDialog changes it.
     */
    private int addAmount = 200;
    /**
     * Remaining milliseconds of each countdown, refreshed on every tick so that saveTimers can
     * persist an up-to-date value.
     */
    private long pickupMillis, btMillis;
    private CountDownTimer pickupTimer, btTimer;
    private SimpleDateFormat timeFormat;
    /**
     * True only after the pickup countdown has ended or its saved deadline has passed. It decides
     * whether a successful drink grants coins, and which value logEvent reports.
     */
    private boolean pickupReady;
    private WaterGoalDialog targetDialog;

    public WaterDashBoardView(Context context) {
        this(context, null);
    }

    public WaterDashBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterDashBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initViews();
    }

    /**
     * layoutViews must run before setTargetAmount and setCount, since those write into the views
     * that are found and sized here.
     */
    private void initViews() {
        inflate(this.context, R.layout.ff, this);
        this.progressView = (ArcProgressView) this.findViewById(R.id.aj);
        this.targetText = (TextView) this.findViewById(R.id.t9);
        this.countText = (TextView) this.findViewById(R.id.t7);
        this.actionButton = (BreatheTextView) this.findViewById(R.id.t4);
        this.bubble1 = (LuckBubbleView) this.findViewById(R.id.ir);
        this.bubble2 = (LuckBubbleView) this.findViewById(R.id.it);
        this.bubble3 = (LuckBubbleView) this.findViewById(R.id.is);
        this.bubble4 = (LuckBubbleView) this.findViewById(R.id.iq);
        this.countdownText = (TextView) this.findViewById(R.id.th);
        loginHint = (TextView) findViewById(R.id.tf);
        iconView = (ImageView) findViewById(R.id.te);

        actionButton.setAddListener(this);
        loginHint.setOnClickListener(this);

        // In UTC, formatting a millisecond duration as a time of day prints it as
        // hours:minutes:seconds with no zone offset: 3,661,000 ms gives 01:01:01. Durations of 24
        // hours or more wrap around.
        this.timeFormat = new SimpleDateFormat("HH:mm:ss");
        this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.layoutViews();
        this.setTargetAmount(1800);
        this.setCount(0);

        FontManager fontManager = FontManager.getInstance();
        Typeface typeface = fontManager.getTypeface();
        targetText.setTypeface(typeface);
        countText.setTypeface(typeface);
    }

    private void layoutViews() {
        int designHalfWidth = 64;
        int referenceBaseWidth = 260;
        int baseWidth = referenceBaseWidth;
        // The usable width is the screen width minus 64dp on each side. On a 1080px screen at
        // density 3 that is 1080 - 384 = 696px. The arc gets that size, and scaleFactor becomes
        // 696 / 260 ≈ 2.68.
        float screenWidthPx = StatusBarUtils.getScreenWidth(this.context) - DimenUtils.dipToPx(designHalfWidth) * 2;
        int progressSize = (int) (screenWidthPx);
        float scaleFactor = screenWidthPx / baseWidth;
        //将进度圆环调整为屏幕宽
        this.setViewSize(this.progressView, progressSize, progressSize);
        //调整向导图的顶部间距
        RelativeLayout.LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        // The icon's top margin scales with the width: 40 × 2.68 ≈ 107px in the example above.
        params.setMargins(0, (int) (40 * scaleFactor), 0, 0);
        iconView.setLayoutParams(params);
        //调整文字等的缩放比例(已喝大小调整)
        float newSize = 34 * DimenUtils.pxToDip(screenWidthPx) / baseWidth;
        this.targetText.setTextSize(newSize);
        this.countText.setTextSize(newSize);
        //调整按钮大小
        int screenMargin = 42;
        // The login hint and the action button get the same box, 160 × scaleFactor px wide and
        // 42dp tall, with the same scaled 17-based text size. Only one of the two is visible at a
        // time.
        this.setViewSize(loginHint, (int) (160 * scaleFactor), DimenUtils.dipToPx(screenMargin));
        float sizeRatio = 17 * DimenUtils.pxToDip(screenWidthPx) / baseWidth;
        this.loginHint.setTextSize(sizeRatio);
        this.setViewSize(actionButton, (int) (160 * scaleFactor), DimenUtils.dipToPx(screenMargin));
        float buttonRatio = 17 * DimenUtils.pxToDip(screenWidthPx) / baseWidth;
        this.actionButton.setTextSize(buttonRatio);
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the target view must sit directly in a
     * RelativeLayout. Only width and height are replaced; margins and rules are kept.
     */
    private void setViewSize(View view, int width, int height) {
        RelativeLayout.LayoutParams buttonParams = (LayoutParams) view.getLayoutParams();
        buttonParams.width = width;
        buttonParams.height = height;
        view.setLayoutParams(buttonParams);
    }

    /**
     * This changes only the label; the arc keeps its old percentage until setCount runs again.
     */
    public WaterDashBoardView setTargetAmount(int targetAmount) {
        this.targetAmount = targetAmount;
        this.targetText.setText("/" + this.targetAmount);
        return this;
    }

    public WaterDashBoardView setAddAmount(int addAmount) {
        this.addAmount = addAmount;
        return this;
    }

    /**
     * The fifth field is "1" when the pickup reward is ready and "2" otherwise.
     */
    private void logEvent(String action) {
        EventTracker.reportActEntry("1010002", "entry",
                "water", "", pickupReady ? "1" : "2", action);
    }

    /**
     * Progress is an integer percentage capped at 100. For example, 900 of 1800 gives 50, and 2000
     * of 1800 gives 111, which is clamped to 100.
     */
    public WaterDashBoardView setCount(int count) {
        this.count = count;
        this.countText.setText("" + this.count);
        int progress = this.count * 100 / this.targetAmount;
        if (progress >= 100) {
            progress = 100;
        }
        this.progressView.setProgressValue(progress);
        return this;
    }

    //只做状态显示
    public WaterDashBoardView setPickupState(boolean ready) {
        // Everything is first reset to the not-ready look: login hint shown, button hidden and not
        // breathing, countdown hidden. The ready branch then undoes part of it.
        this.countdownText.setVisibility(GONE);
        loginHint.setVisibility(VISIBLE);
        actionButton.setVisibility(GONE);
        actionButton.stopBreathing();

        boolean verifyCodeup = PollingStatus.isVerifyCodeEnabled();

        if (ready) {
            loginHint.setVisibility(GONE);
            actionButton.setVisibility(VISIBLE);
            actionButton.startBreathing();

            logEvent("show");
        }

        // The countdown line is shown only when ready and verification-code mode is off.
        if (ready && !verifyCodeup) {
            this.countdownText.setVisibility(VISIBLE);
        }

        return this;
    }

    /**
     * The timers are cancelled first so no further tick can change the remaining values. The
     * stored deadline is now plus what remains. A timer that never started leaves 0, which stores
     * "now", so restoreTimers treats it as already reached.
     */
    public void saveTimers() {
        this.cancelPickupTimer();
        this.cancelBtTimer();
        long now = System.currentTimeMillis();
        AppPrefs.putLong("next_pickup_time", this.pickupMillis + now);
        AppPrefs.putLong("next_bt_time", this.btMillis + now);
    }

    /**
     * Nothing is restored unless logged in. A stored 0 means no deadline. A deadline already
     * passed fires the ready handler at once; otherwise the countdown restarts with only the time
     * left.
     */
    public void restoreTimers() {
        if (AppConfig.isLoggedIn()) {
            long now = System.currentTimeMillis();
            long pickupTime = AppPrefs.getLong("next_pickup_time", 0L);
            long btTime = AppPrefs.getLong("next_bt_time", 0L);
            if (pickupTime > 0L) {
                if (now >= pickupTime) {
                    this.onPickupReady();
                } else {
                    this.startPickupCountdown(pickupTime - now);
                }
            }

            if (btTime > 0L) {
                if (now >= btTime) {
                    this.onBtReady();
                } else {
                    this.startBtCountdown(btTime - now);
                }
            }

        }
    }

    /**
     * The countdown text is cleared only when a timer actually existed.
     */
    public void cancelPickupTimer() {
        if (this.pickupTimer != null) {
            this.pickupTimer.cancel();
            this.pickupTimer = null;
            this.countdownText.setText("");
        }
    }

    /**
     * Any running pickup timer is cancelled so at most one exists, and the reward is marked not
     * ready until onFinish. The text shown each second is the formatted remaining time.
     */
    public WaterDashBoardView startPickupCountdown(long millis) {
        this.cancelPickupTimer();
        this.pickupReady = false;
        this.pickupMillis = millis;
        this.actionButton.setText("喝水打卡");
        this.pickupTimer = new CountDownTimer(this.pickupMillis, 1000L) {
            public void onTick(long millisUntilFinished) {
                pickupMillis = millisUntilFinished;
                countdownText.setText(timeFormat.format(millisUntilFinished) + "后喝水领金币");
            }

            public void onFinish() {
                onPickupReady();
            }
        }.start();
        return this;
    }

    public void cancelBtTimer() {
        if (this.btTimer != null) {
            this.btTimer.cancel();
            this.btTimer = null;
        }

    }

    /**
     * The button stays unclickable until this timer finishes or restoreTimers finds its deadline
     * passed; nothing is displayed while it runs.
     */
    public WaterDashBoardView startBtCountdown(long millis) {
        this.cancelBtTimer();
        this.btMillis = millis;
        this.actionButton.setCanClick(false);
        this.btTimer = new CountDownTimer(this.btMillis, 1000L) {
            public void onTick(long millisUntilFinished) {
                btMillis = millisUntilFinished;
            }

            public void onFinish() {
                onBtReady();
            }
        }.start();
        return this;
    }

    /**
     * In verification-code mode the button keeps the label set when the countdown started.
     */
    private void onPickupReady() {
        this.pickupReady = true;
        this.countdownText.setText("");

        boolean verifyCodeup = PollingStatus.isVerifyCodeEnabled();
        if (!verifyCodeup) {
            this.actionButton.setText("喝水领金币");
        }
    }

    private void onBtReady() {
        this.actionButton.setCanClick(true);
    }

    /**
     * All four bubbles are hidden first, so a shorter list also clears bubbles left from an
     * earlier call. Entries beyond the fourth fall to the default case and are ignored.
     */
    public WaterDashBoardView setBubbles(List<DrinkInfo.LuckyBubble> bubbles) {
        bubble1.setVisibility(GONE);
        bubble2.setVisibility(GONE);
        bubble3.setVisibility(GONE);
        bubble4.setVisibility(GONE);
        if (bubbles != null && bubbles.size() > 0) {
            for (int i = 0; i < bubbles.size(); i++) {
                DrinkInfo.LuckyBubble luckyBubble = bubbles.get(i);
                switch (i) {
                    default:
                        break;
                    case 0:
                        bubble1.setVisibility(VISIBLE);
                        bubble1.setDataCheckToShow(luckyBubble);
                        break;
                    case 1:
                        bubble2.setVisibility(VISIBLE);
                        bubble2.setDataCheckToShow(luckyBubble);
                        break;
                    case 2:
                        bubble3.setVisibility(VISIBLE);
                        bubble3.setDataCheckToShow(luckyBubble);
                        break;
                    case 3:
                        bubble4.setVisibility(VISIBLE);
                        bubble4.setDataCheckToShow(luckyBubble);
                        break;
                }
            }

        }
        return this;
    }

    /**
     * Only the login hint registers this listener, so only its id is handled.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tf) {
            LoginActivity.start(this.getContext());
        }
    }

    @Override
    public void onTextClick() {

        if (addAmount == 0) {
            return;
        }
        // The drink is reported when the context is not an Activity, since no permission check can
        // be made then, or when the required permissions are already granted. Otherwise the code
        // asks for them instead.
        if (!(context instanceof Activity) || PermissionManager.getInstance().hasPermissions((Activity) context)) {
            WaterRepository.getInstance().reportCustomDrink(addAmount, new WaterRepository.CustomDrinkCallback() {
                @Override
                public void onSuccess(int goldCoins) {

                    // The count is raised locally by the tapped amount; the server result is not
                    // used for the total.
                    setCount(count + addAmount);

                    DialogInfo dialogInfo = new DialogInfo();

                    // Coins are credited and shown only when the server returned some and the
                    // pickup countdown has ended. When the dialog is dismissed, WaterRepository is
                    // asked to refresh.
                    if (goldCoins > 0 && pickupReady) {
                        WaterRepository.getInstance().addCoins(goldCoins);
                        dialogInfo.sourceId = goldCoins;
                        dialogInfo.channelId = WaterRepository.getInstance().getCoinCount();
                        dialogInfo.ratio = WaterRepository.getInstance().getCoinValue();
                        dialogInfo.adType = 1;
                        dialogInfo.positionKey = "popwatersign";
                        DialogHelper.showGoldDialogWithListener(getContext(), dialogInfo, null, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                WaterRepository.getInstance().listenMineUpdates();
                            }
                        });
                    } else {
                        // The punch-card dialog is shown at most once per calendar day, and never
                        // while the device is locked. In those cases a type-4 dialog is shown
                        // instead, and completing it opens the make-money tab.
                        long lastTime = AppPrefs.getLong("key_daka_success_last_show_date", 0);
                        boolean locked = DeviceUtils.isDeviceLocked(context);
                        if (locked || TimeUtils.isToday(lastTime)) {
                            dialogInfo.adType = 4;
                            dialogInfo.positionKey = "popwatersign";
                            DialogHelper.showGoldDialog(WaterDashBoardView.this.getContext(), dialogInfo, null, new CompleteCallback() {
                                @Override
                                public void onComplete() {
                                    NavigationHelper.openMakeMoneyTab(context);
                                }
                            }, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                        } else {
                            PunchCardDialog mPunchCardDialog = new PunchCardDialog(context, R.style.h4);
                            mPunchCardDialog.setSource("from_daka");
                            mPunchCardDialog.show();
                            // The show time is stored after showing, so the next success on the
                            // same day takes the other branch.
                            AppPrefs.putLong("key_daka_success_last_show_date", System.currentTimeMillis());
                        }
                    }

                    // Event 21 is posted after every successful report, whichever dialog was
                    // shown.
                    AppNotifier.getInstance().post(21);
                }
            });
            // The click is logged as soon as the request is sent, before its result is known.
            logEvent("click");
        } else {
            if (context instanceof Activity) {
                // A flag is recorded when phone-state permission is missing, and then the
                // permission request is started.
                if (!PermissionUtils.hasPermissions(((Activity) context), new String[]{Manifest.permission.READ_PHONE_STATE})) {
                    AppPrefs.putBoolean("phone_state_permission", true);
                }
                PermissionManager.getInstance().requestPermissions((Activity) context, null);
            }
        }
    }

    /**
     * The dialog is created once, on first use, and reused; the context must be a
     * FragmentActivity. It opens on the current addAmount, and confirming replaces the per-tap
     * amount, not targetAmount.
     */
    @Override
    public void showTargetDialog() {
        if (targetDialog == null) {
            targetDialog = new WaterGoalDialog((FragmentActivity) context);
            targetDialog.setOnGoalSelectListener(new WaterGoalDialog.OnGoalSelectListener() {
                @Override
                public void onConfirm(Integer value) {
                    addAmount = value;
                }

                @Override
                public void onCancel() {

                }
            });
        }
        targetDialog.setSelectedGoal(addAmount);
        targetDialog.show();
    }
}
