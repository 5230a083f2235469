/*
 * Stand-in for the in-house common library's utils.DeviceUtils (the library is not in the tree and
 * no registry serves it): facts about the device: dark theme, lock screen, SIM card, an id.
 */
package com.base.lib.common.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.base.business.AppContext;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    /**
     * True when the system runs its dark (night) theme.
     */
    public static boolean isDarkMode(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * True while the lock screen is up.
     */
    public static boolean isDeviceLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /**
     * "1" when a usable SIM card is in the phone, "0" otherwise (same 1/0 form as the H5 page's
     * other installed-or-not values).
     */
    public static String getInstallPhone(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY ? "1" : "0";
    }

    /**
     * The Wi-Fi MAC address ("aa:bb:..") where the system still gives it out, otherwise the
     * device's ANDROID_ID.
     */
    public static String getUniqueId() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // no readable interface list: fall back to ANDROID_ID
        }
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
