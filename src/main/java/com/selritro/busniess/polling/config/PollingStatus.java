/*
 * Reads polling feature switches from app preferences, each off by default, with verify-code mode
 * overriding sleep and habit.
 */
package com.selritro.busniess.polling.config;

import com.base.business.common.storage.prefs.AppPrefs;

public class PollingStatus {


    public static boolean isVerifyCodeEnabled() {
        return AppPrefs.getBoolean("polling_verify_code_onff", false);
    }

    public static boolean isXiaoshipingEnabled() {
        // Sleep mode takes precedence here, but sleep is itself off while verify code is on, so
        // xiaoshiping then follows its own switch.
        return !isSleepEnabled() && AppPrefs.getBoolean("polling_xiaoshiping_onff", false);
    }

    public static boolean isSleepEnabled() {
        return AppPrefs.getBoolean("polling_sleep_onff", false) && !isVerifyCodeEnabled();
    }


    /**
     * 习惯
     */
    public static boolean isHabitEnabled() {
        return AppPrefs.getBoolean("polling_habit_onff", false) && !isVerifyCodeEnabled();
    }


}
