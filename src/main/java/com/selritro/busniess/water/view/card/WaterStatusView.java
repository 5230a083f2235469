/*
 * Drives a WaterDashBoardView dashboard from a DrinkInfo: goal, interval, cup volume, reminder
 * bubbles and two countdowns, a pickup countdown and a "bt" countdown. bindData configures
 * everything through one chained call and starts both countdowns. clearData resets to a default
 * target with fixed bubbles and cancels only the pickup timer. The lifecycle hooks onPause and
 * onStop save the dashboard timers, setPickupState restores them, and cancelTimers cancels both
 * timers and writes 0 to the two stored next-time preference keys.
 */
package com.selritro.busniess.water.view.card;

import android.content.Context;

import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.busniess.polling.config.PollingStatus;
import com.selritro.busniess.water.bean.DrinkInfo;
import com.selritro.busniess.water.view.widget.WaterDashBoardView;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;

/**
 * description  喝水状态,当前喝水量，目标量，已喝量
 */
public class WaterStatusView extends WaterCardView {

    private WaterDashBoardView dashBoard;

    public WaterStatusView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        inflate(context, R.layout.d_, this);
        dashBoard = findViewById(R.id.sw);
    }

    /**
     * 重新开始倒计时
     */
    @Override
    public void setPickupState(boolean pickupState) {
        // The boolean argument is not read; every call restores the saved timers.
        dashBoard.restoreTimers();
    }

    @Override
    public void onPause() {
        dashBoard.saveTimers();
    }

    @Override
    public void onStop() {
        dashBoard.saveTimers();
    }

    @Override
    public void bindData(DrinkInfo data) {
        // Bubbles are passed as null while verify-code polling is enabled. Each countdown length
        // is the DrinkInfo value multiplied by 1000 and cast to long, so 5 becomes 5000.
        dashBoard.setTargetAmount(data.getGoal())
                .setCount(data.getInterval())
                .setAddAmount(data.getCupVolume())
                .setBubbles(PollingStatus.isVerifyCodeEnabled() ? null : data.getRemindTimes())
                .setPickupState(true)
                .startPickupCountdown((long) (data.getStartHour() * 1000))
                .startBtCountdown((long) (data.getEndMinute() * 1000));
    }

    @Override
    public void clearData() {
        ArrayList<DrinkInfo.LuckyBubble> bubbles;
        // Uses the same polling rule as bindData: three bubbles of 20, 30 and 50, in that order,
        // only when verify-code polling is off, otherwise null.
        if (!PollingStatus.isVerifyCodeEnabled()) {
            bubbles = new ArrayList<>();
            DrinkInfo.LuckyBubble first = new DrinkInfo.LuckyBubble();
            first.setAmount(20);
            bubbles.add(first);
            DrinkInfo.LuckyBubble second = new DrinkInfo.LuckyBubble();
            second.setAmount(30);
            bubbles.add(second);
            DrinkInfo.LuckyBubble third = new DrinkInfo.LuckyBubble();
            third.setAmount(50);
            bubbles.add(third);
        } else {
            bubbles = null;
        }
        // The reset sets target 1800 and count 0 and cancels the pickup timer. It starts no
        // countdown and leaves the bt timer alone.
        dashBoard.setTargetAmount(1800)
                .setCount(0)
                .setBubbles(bubbles)
                .setPickupState(false).cancelPickupTimer();
    }

    @Override
    public void cancelTimers() {
        dashBoard.cancelPickupTimer();
        dashBoard.cancelBtTimer();
        // The persisted next-time values are zeroed as well as the in-memory timers being
        // cancelled.
        AppPrefs.putLong("next_pickup_time", 0L);
        AppPrefs.putLong("next_bt_time", 0L);
    }
}
