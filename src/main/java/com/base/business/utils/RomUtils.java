/*
 * Detects the vendor ROM (MIUI, OPPO, Huawei EMUI, vivo) from Build.MANUFACTURER, Android system
 * properties read by reflection, or build.prop in the system directory. Each public check first
 * reads a "true"/"false" string cached in AppPrefs and, only when that string is empty, probes the
 * device and writes the answer back, so later calls reuse it. Probing depends on the platform
 * version: newer releases query SystemProperties, older ones parse build.prop. Exceptions are
 * printed rather than thrown.
 */
package com.base.business.utils;

import android.os.Build;
import android.text.TextUtils;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class RomUtils {

    /**
     * Substring match where only the manufacturer is lowercased, so callers pass lowercase text:
     * "Xiaomi" becomes "xiaomi" and contains "xiaomi", while an argument of "Xiaomi" would never
     * match.
     */
    public  static  boolean isManufacturer(String str) {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null && manufacturer.length() > 0) {
            return manufacturer.toLowerCase().contains(str);
        }
        return false;
    }

    public static boolean isMiui() {
        boolean result = false;
        try {
            // An empty cache means not yet probed; any stored value other than "true" counts as
            // false.
            String cached = AppPrefs.getString("isMIUI", "");
            if (!TextUtils.isEmpty(cached)) {
                return cached.equals("true");
            }
            // Checks run in order and stop at the first hit: build.prop keys (read only below API
            // 25), the version-name system property, then the manufacturer.
            if (hasBuildProp("ro.miui.ui.version.code", "ro.miui.ui.version.name", "ro.miui.internal.storage") || !isSystemPropertyEmpty("ro.miui.ui.version.name") || isManufacturer("xiaomi")) {
                result = true;
            }
            AppPrefs.putString("isMIUI", "" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean hasBuildProp(String... strArr) {
        // From API 25 on this always returns false, leaving MIUI detection to the system property
        // and manufacturer checks.
        if (Build.VERSION.SDK_INT < 25) {
            try {
                Properties properties = new Properties();
                properties.load(new FileInputStream(new File(FileUtils.getSystemDirectory(), "build.prop")));
                // Any one of the given keys being present, whatever its value, is enough.
                for (String property : strArr) {
                    if (properties.getProperty(property, null) != null) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean isSystemPropertyEmpty(String str) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // Reached by reflection because SystemProperties is hidden from the public SDK; a
            // reflection failure returns true, which reads as the property being absent.
            return TextUtils.isEmpty((String) cls.getDeclaredMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{str}));
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static boolean isOppo() {
        boolean result = false;
        try {
            String cached = AppPrefs.getString("isOPPOSystem", "");
            if (!TextUtils.isEmpty(cached)) {
                return cached.equals("true");
            }
            boolean isVendorOPPO = false;
            // A manufacturer match wins; otherwise API 26 and above query the system property,
            // while API 25 and below read build.prop.
            if (isManufacturer("oppo")) {
                isVendorOPPO = true;
            } else if (Build.VERSION.SDK_INT > 25) {
                if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom", ""))) {
                    isVendorOPPO = true;
                }
            } else {
                try {
                    Properties properties = new Properties();
                    properties.load(new FileInputStream(new File(FileUtils.getSystemDirectory(), "build.prop")));
                    if (properties.getProperty("ro.build.version.opporom", null) != null) {
                        isVendorOPPO = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Stored even when false, so a negative answer is cached too and not probed again
            // while the preference holds it.
            result = isVendorOPPO;
            AppPrefs.putString("isOPPOSystem", "" + isVendorOPPO);
            return isVendorOPPO;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    public static boolean isHuawei() {
        boolean result = false;
        try {
            String cached = AppPrefs.getString("isHuaWeiSystem", "");
            if (!TextUtils.isEmpty(cached)) {
                return cached.equals("true");
            }
            boolean isVendorHuaWei = false;
            // Same scheme as isOppo, keyed on the EMUI version property and cached under its own
            // preference key.
            if (isManufacturer("huawei")) {
                isVendorHuaWei = true;
            } else if (Build.VERSION.SDK_INT > 25) {
                if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""))) {
                    isVendorHuaWei = true;
                }
            } else {
                try {
                    Properties properties = new Properties();
                    properties.load(new FileInputStream(new File(FileUtils.getSystemDirectory(), "build.prop")));
                    if (properties.getProperty("ro.build.version.emui", null) != null) {
                        isVendorHuaWei = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result = isVendorHuaWei;
            AppPrefs.putString("isHuaWeiSystem", "" + isVendorHuaWei);
            return isVendorHuaWei;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    public static boolean isVivo() {
        boolean result = false;
        try {
            String cached = AppPrefs.getString("isVivoSystem", "");
            if (!TextUtils.isEmpty(cached)) {
                return cached.equals("true");
            }
            boolean isVendorVivo = false;
            // Same scheme as isOppo, keyed on the vivo OS version property.
            if (isManufacturer("vivo")) {
                isVendorVivo = true;
            } else if (Build.VERSION.SDK_INT > 25) {
                if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version", ""))) {
                    isVendorVivo = true;
                }
            } else {
                try {
                    Properties properties = new Properties();
                    properties.load(new FileInputStream(new File(FileUtils.getSystemDirectory(), "build.prop")));
                    if (properties.getProperty("ro.vivo.os.version", null) != null) {
                        isVendorVivo = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result = isVendorVivo;
            AppPrefs.putString("isVivoSystem", "" + isVendorVivo);
            return isVendorVivo;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * The two-argument SystemProperties.get returns str2 when the property is unset, and
     * reflection failures also fall back to str2, so callers get their default either way.
     */
    private static String getSystemProperty(String str, String str2) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", new Class[]{String.class, String.class}).invoke(cls, new Object[]{str, str2});
        } catch (Exception e) {
            e.printStackTrace();
            return str2;
        }
    }
}
