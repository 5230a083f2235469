/*
 * Schedules two independent delayed messages, code 100 after one second and code 101 after three;
 * starting either first removes its pending message, so a restart never queues a duplicate.
 */
package com.selritro.busniess.sleep.view.widget;

import android.os.Handler;

public class TimerHandler extends Handler {

    public void startPrimaryTimer() {
        cancelPrimaryTimer();
        this.sendEmptyMessageDelayed(100, 1000);
    }

    public void cancelPrimaryTimer() {
        this.removeMessages(100);
    }

    public void startSecondaryTimer() {
        cancelSecondaryTimer();
        this.sendEmptyMessageDelayed(101, 3000);
    }

    public void cancelSecondaryTimer() {
        this.removeMessages(101);
    }

}
