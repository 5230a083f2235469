/*
 * Runs a 3-second countdown shown before sleep starts, driven by a Handler that posts message 102
 * once a second. start() resets the digit and makes the view visible but schedules nothing.
 * restart() clears pending ticks and schedules the first one. Each tick decrements remaining and,
 * while it stays above zero, shows the new value and schedules the next tick. On reaching zero it
 * posts event 28 through AppNotifier and stops. stop() removes pending ticks and resets the count
 * to 3.
 */
package com.selritro.busniess.sleep.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.base.business.app.manager.AppNotifier;
import com.selritro.shuibaobao.R;

/**
 * 开始睡觉倒计时
 */
public class SleepCutDownView extends SquareRelativeLayout {
    private TextView timeText;
    //  开始睡觉倒计时，3s
    private int remaining = 3;
    //控制倒计时的handler
    private Handler tickHandler;

    public SleepCutDownView(Context context) {
        super(context);
    }

    public SleepCutDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepCutDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContent(Context context) {
        inflate(context, R.layout.fb, this);
        timeText = findViewById(R.id.n_);
        // 设置数字大小
        float textSize = scale * 96;
        // scale comes from the superclass. setTextSize(float) takes scaled pixels, so a scale of 1
        // gives 96sp.
        timeText.setTextSize(textSize);
        // 初始化倒计时 handler
        tickHandler = new Handler() {
            // A Handler built without a Looper binds to the thread running initContent, so ticks
            // run on that thread.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 102) {
                    // Starting from 3, the first tick shows 2 and the second shows 1. The third
                    // reaches 0 and posts event 28, about 3 seconds after restart.
                    -- remaining;
                    if (remaining > 0) {
                        // 更新时间，继续倒计时
                        timeText.setText(String.valueOf(remaining));
                        scheduleTick();
                    } else {
                        // 倒计时完毕，发送通知
                        AppNotifier.getInstance().post(28);
                    }
                }
            }
        };
    }

    /**
     * 重置为 3 秒并显示
     */
    public void start() {
        // This only resets and shows the view. The countdown does not run until restart() is
        // called.
        remaining = 3;
        timeText.setText(String.valueOf(remaining));
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏倒计时
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 重新开始倒计时
     */
    public void restart() {
        // stop() resets remaining to 3, so restart always counts from 3, even mid-count.
        stop();
        scheduleTick();
        timeText.setText(String.valueOf(remaining));
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        cancelTick();
        remaining = 3;
    }

    /**
     * 执行倒计时
     */
    private void scheduleTick() {
        // Each call queues one tick 1000 ms ahead. Going through restart keeps a single tick
        // pending at a time.
        tickHandler.sendEmptyMessageDelayed(102, 1000);
    }

    /**
     * 停止倒计时
     */
    private void cancelTick() {
        // Removing every queued 102 message stops the countdown without firing event 28.
        tickHandler.removeMessages(102);
    }
}
