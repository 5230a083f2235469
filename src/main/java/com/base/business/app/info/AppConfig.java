package com.base.business.app.info;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.base.business.AppContext;
import com.base.business.AppParams;
import com.base.business.app.account.bean.LoginInfo;
import com.base.business.app.account.manager.AccountManager;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.permission.PermissionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Device, app and account values sent with requests.
 */
public class AppConfig {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static Context context() {
        return AppContext.getContext();
    }

    private static AccountManager account() {
        return AccountManager.getInstance(context());
    }

    // ---- account ----

    public static boolean isLoggedIn() {
        return account().isLoggedIn();
    }

    /**
     * The login token, sent to the backend as "lt"; "" when logged out.
     */
    public static String getAccountInfo() {
        return account().getLoginToken();
    }

    /**
     * The account id (accid); "" when logged out.
     */
    public static String getAccId() {
        return account().getAccid();
    }

    /**
     * The account name of the current login platform; "" when there is none.
     */
    public static String getAccountName() {
        LoginInfo loginInfo = account().getCurLoginInfo();
        return loginInfo == null ? "" : loginInfo.getAccount();
    }

    /**
     * "1" while the current account is a visitor (platform 0), else "0".
     */
    public static String getTouristFlag() {
        return account().isGuest() ? "1" : "0";
    }

    /**
     * The inviter's code that came with a share install; cleared once the account counts as
     * invited.
     */
    public static String getInviteCode() {
        return AppPrefs.getString("share_install_invite_code", "");
    }

    /**
     * Where a share install came from; cleared with the invite code.
     */
    public static String getInstallFrom() {
        return AppPrefs.getString("share_install_from", "");
    }

    /**
     * A visitor account belongs to the device, so the device id stands for it.
     */
    public static String getVisitorToken() {
        return getDeviceId();
    }

    /**
     * The push token last reported to the backend (key_push_token); "" before the first report.
     */
    public static String getClientId() {
        return AppPrefs.getString("key_push_token", "");
    }

    // ---- app ----

    public static String getAppPackageName() {
        return context().getPackageName();
    }

    /**
     * The backend tells its apps apart by application id.
     */
    public static String getAppTypeId() {
        return getAppPackageName();
    }

    public static String getAppVersion() {
        return AppParams.getAppVersion();
    }

    public static String getChannelId() {
        return AppParams.getChannelId();
    }

    public static String getUserAgent() {
        return AppParams.getUserAgent();
    }

    public static String getDeviceToken() {
        return AppParams.getDeviceToken();
    }

    /**
     * When this app was first installed, as yyyy-MM-dd HH:mm:ss; "" if it cannot be read.
     */
    public static String getInstallTime() {
        try {
            long installed = context().getPackageManager()
                    .getPackageInfo(getAppPackageName(), 0).firstInstallTime;
            return new SimpleDateFormat(DATE_PATTERN).format(new Date(installed));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The app, its channel and the device it runs on, as a JSON object.
     */
    public static String getAppInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("pkg", getAppPackageName());
            info.put("ver", getAppVersion());
            info.put("qid", getChannelId());
            info.put("brand", getDeviceBrand());
            info.put("model", getDeviceModel());
            info.put("osver", getOsVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * The package names of the apps the user installed (system apps left out), as a JSON array.
     */
    public static String getAppInfoList() {
        JSONArray packages = new JSONArray();
        List<ApplicationInfo> apps = context().getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.put(app.packageName);
            }
        }
        return packages.toString();
    }

    // ---- device ----

    /**
     * Settings.Secure.ANDROID_ID; "" if there is none.
     */
    public static String getDeviceId() {
        String androidId = Settings.Secure.getString(context().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * No device-fingerprint SDK is built in, so the device id stands in for its id.
     */
    public static String getSmDeviceId() {
        return getDeviceId();
    }

    /**
     * The IMEI; "" without the phone-state permission or where the system withholds it.
     */
    public static String getImei() {
        if (!PermissionUtils.hasPermissions(context(), Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getOsType() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The API level, e.g. "28".
     */
    public static String getBuildVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * The mobile operator's name; "" without a SIM.
     */
    public static String getCarrier() {
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephony == null ? null : telephony.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * The country of the device's locale, e.g. "CN".
     */
    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /**
     * "wifi", "mobile", another connection type's name in lower case, or "none" when offline.
     */
    public static String getNetworkType() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return "none";
        }
        if (network.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return network.getTypeName().toLowerCase(Locale.US);
    }

    /**
     * Whether an su binary is present in one of the usual places.
     */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the device last started, as yyyy-MM-dd HH:mm:ss.
     */
    public static String getRestartDate() {
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        return new SimpleDateFormat(DATE_PATTERN).format(new Date(bootTime));
    }

    /**
     * "1" when the lock screen is secured (PIN, pattern or password), else "0"; never the secret
     * itself.
     */
    public static String getLockScreenPassword() {
        KeyguardManager keyguard = (KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardSecure() ? "1" : "0";
    }

    /**
     * The package of the home screen app that starts the others; "" if none is set.
     */
    public static String getStartingProgram() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = context().getPackageManager()
                .resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        if (launcher == null || launcher.activityInfo == null) {
            return "";
        }
        return launcher.activityInfo.packageName;
    }

    /**
     * The time (ms) of the previous report, as getThisStat stored it; "" before the first.
     */
    public static String getLastStat() {
        return AppPrefs.getString("key_last_stat", "");
    }

    /**
     * The time (ms) of this report. It is stored, so the next getLastStat returns it.
     */
    public static String getThisStat() {
        String now = String.valueOf(System.currentTimeMillis());
        AppPrefs.putString("key_last_stat", now);
        return now;
    }

    // ---- request parameters ----

    /**
     * The parameters every request to the backend carries. A new map on each call.
     */
    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("apptypeid", getAppTypeId());
        params.put("appqid", getChannelId());
        params.put("version", getAppVersion());
        params.put("os", getOsType());
        params.put("osversion", getOsVersion());
        params.put("deviceid", getDeviceId());
        params.put("imei", getImei());
        params.put("ttaccid", getAccId());
        params.put("vendor", getDeviceBrand());
        params.put("model", getDeviceModel());
        params.put("network", getNetworkType());
        return params;
    }

    /*
     * The public parameter string of the short-video show report is these 21 values in this
     * order, joined by the caller.
     */

    public static String getFirstParam() {
        return getImei();
    }

    public static String getSecondParam() {
        return getChannelId();
    }

    public static String getThirdParam() {
        return getAppTypeId();
    }

    public static String getFourthParam() {
        return getAppVersion();
    }

    public static String getFifthParam() {
        return getOsType();
    }

    public static String getSixthParam() {
        return getOsVersion();
    }

    /**
     * The account id, or "null" when logged out.
     */
    public static String getSeventhParam() {
        return isLoggedIn() ? getAccId() : "null";
    }

    public static String getEighthParam() {
        return getDeviceId();
    }

    public static String getNinthParam() {
        return getDeviceBrand();
    }

    public static String getTenthParam() {
        return getDeviceModel();
    }

    public static String getEleventhParam() {
        return getNetworkType();
    }

    public static String getTwelfthParam() {
        return getCarrier();
    }

    public static String getThirteenthParam() {
        return getRegion();
    }

    public static String getFourteenthParam() {
        return getDeviceName();
    }

    public static String getFifteenthParam() {
        return getBuildVersion();
    }

    public static String getSixteenthParam() {
        return getInstallTime();
    }

    public static String getSeventeenthParam() {
        return getAppPackageName();
    }

    public static String getEighteenthParam() {
        return getUserAgent();
    }

    /**
     * Screen width in pixels.
     */
    public static String getNineteenthParam() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return String.valueOf(metrics.widthPixels);
    }

    /**
     * Screen height in pixels.
     */
    public static String getTwentiethParam() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return String.valueOf(metrics.heightPixels);
    }

    /**
     * The time of the report in ms.
     */
    public static String getTwentyFirstParam() {
        return String.valueOf(System.currentTimeMillis());
    }
}
