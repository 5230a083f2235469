/*
 * Stand-in for the in-house common library's utils.ClickUtils (the library is not in the tree and
 * no registry serves it): a guard against double taps, shared by every click it is asked about,
 * and a network check for callers that have no Context.
 */
package com.base.lib.common.utils;

import android.os.SystemClock;

import com.base.business.AppContext;

public class ClickUtils {

    /**
     * Taps closer together than this count as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500L;

    private static long lastClickTime;

    /**
     * True when at least MIN_CLICK_INTERVAL has passed since the last accepted click; the call
     * itself then counts as the new last click.
     */
    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Same check as canClick.
     */
    public static boolean isValidClick() {
        return canClick();
    }

    /**
     * Same check as canClick.
     */
    public static boolean isClickAllowed() {
        return canClick();
    }

    /**
     * Same check as canClick.
     */
    public static boolean isAllowClick() {
        return canClick();
    }

    /**
     * True when this tap follows the last accepted one too quickly (the opposite of canClick).
     */
    public static boolean isFastClick() {
        return !canClick();
    }

    /**
     * Whether the app's context sees a connected network.
     */
    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(AppContext.getContext());
    }
}
