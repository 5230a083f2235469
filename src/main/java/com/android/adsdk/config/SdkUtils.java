package com.android.adsdk.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.shadow.activity.AdvLandingPageActivity;
import android.support.shadow.strategy.TTAdInitializer;
import android.support.shadow.utils.AdUtils;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.business.AppContext;
import com.base.business.app.config.AdConfig;
import com.base.business.app.info.AppConfig;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.common.utils.ToastUtils;
import com.base.business.location.LocationHelper;
import com.base.business.utils.ApkInstaller;
import com.base.business.utils.DimenUtils;
import com.base.lib.common.image.ImageLoader;
import com.base.lib.common.utils.ClickUtils;
import com.base.lib.common.utils.DeviceUtils;
import com.base.lib.common.utils.DrawableUtils;
import com.base.lib.common.utils.FileUtils;
import com.base.lib.common.utils.NetworkUtils;
import com.base.lib.common.utils.StatusBarUtils;
import com.selritro.shuibaobao.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SdkUtils {
    /**
     * Created on the main looper when the class loads, so tasks posted through it run on the UI
     * thread whichever thread posts them.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Index 0 to 15 maps a nibble to its lowercase hex character, and byteToHex depends on this
     * order.
     */
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Every string resource, display metric and package name lookup in this class goes through
     * this context.
     */
    public static Context getContext() {
        return AppContext.getContext();
    }

    public static String getProductName() {
        return "demoapp";
    }

    public static String getBandCode() {
        return "SBBAND";
    }

    public static String getChannelId() {
        return AppConfig.getChannelId();
    }

    public static boolean isDebugMode() {
        return AppContext.isDebugMode();
    }

    public static String getReportUrl() {
        // Unlike the other report URLs, the path here comes from a second string resource, not
        // from a literal.
        return "https://" + getStringRes(R.string.ad_report_url) + getContext().getString(R.string.gw);
    }


    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void openLandingPage(Context context, String url, Object data) {
        AdvLandingPageActivity.launch(context, url, data);
    }

    public static int getScreenWidth() {
        return StatusBarUtils.getScreenWidth(getContext());
    }

    public static int getScreenHeight() {
        return StatusBarUtils.getScreenHeight(getContext());
    }

    public static String getStringRes(int id) {
        return getContext().getString(id);
    }

    public static void loadImage(Context context, ImageView iv, String imageUrl, int iconSize) {
        ImageLoader.loadImage(context, iv, imageUrl, iconSize);
    }

    public static void showToastRes(int resId) {
        ToastUtils.show(resId);
    }

    public static boolean isNetworkAvailable() {
        // Goes through ClickUtils, as isNetworkConnected does, while the Context overload goes
        // through NetworkUtils.
        return ClickUtils.isNetworkAvailable();
    }

    public static float dipToPx(int dip) {
        return DimenUtils.dipToPx(dip);
    }

    public static Drawable createDrawable(int strokeColor, int radius) {
        return DrawableUtils.createDrawable(strokeColor, radius);
    }

    /**
     * postAtFrontOfQueue places the task ahead of messages already queued on the main thread, so
     * it runs before work posted earlier with post().
     */
    public static void postAtFront(Runnable task) {
        mainHandler.postAtFrontOfQueue(task);
    }

    public static String getCacheString(String key, String defValue) {
        return AppPrefs.getString(key, defValue);
    }

    public static long getCacheLong(String key, long defValue) {
        return AppPrefs.getLong(key, defValue);
    }

    public static boolean isXiaomi() {
        // The manufacturer is lower-cased and matched as a substring, so case and extra words in
        // the value do not matter; any exception, such as a null MANUFACTURER, gives false.
        try {
            String manu = android.os.Build.MANUFACTURER;
            if (manu.toLowerCase().contains("xiaomi")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static String getDeviceId() {
        return AppConfig.getDeviceId();
    }

    public static String getImei() {
        return AppConfig.getImei();
    }

    public static String getAppVersion() {
        return AppConfig.getAppVersion();
    }

    public static String getUserAgent() {
        return AppConfig.getUserAgent();
    }

    public static String getAndroidVersion() {
        // No space is inserted, so release "10" gives "Android10".
        return "Android" + Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static int getStatusBarHeight(Context context) {
        return NetworkUtils.getStatusBarHeight(context);
    }

    public static String getAppName() {
        return getContext().getString(R.string.b9);
    }

    public static String getCarrier() {
        return AppConfig.getCarrier();
    }

    public static String getRegion() {
        return AppConfig.getRegion();
    }

    public static String getOsRelease() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getAppVersionName() {
        // Returns the same value as getAppVersion and getVersionName.
        return AppConfig.getAppVersion();
    }

    public static String getBrand() {
        return AppConfig.getDeviceBrand();
    }

    public static String getDensity() {
        // Joining with an empty string turns the float into text, so a density of 2.75 becomes
        // "2.75".
        return "" + getContext().getResources().getDisplayMetrics().density;
    }
    public static String getSdkVersion() {
        return "0.3";
    }

    public static String getDensityDpi() {
        return "" + getContext().getResources().getDisplayMetrics().densityDpi;
    }

    public static String getDeviceName() {
        return AppConfig.getDeviceName();
    }

    /**
     * The context argument is ignored and the answer comes from AppConfig alone; getDeviceToken,
     * getUniqueId and getNetworkType do the same.
     */
    public static boolean isRooted(Context context) {
        return AppConfig.isRooted();
    }

    public static String getDeviceToken(Context context) {
        return AppConfig.getDeviceToken();
    }

    public static int getNavigationBarHeight() {
        return NetworkUtils.getNavigationBarHeight(getContext());
    }

    public static String getBuildVersion() {
        return AppConfig.getBuildVersion();
    }

    public static String getLatitude() {
        return LocationHelper.getInstance().getLatitude();
    }

    public static String getLongitude() {
        return LocationHelper.getInstance().getLongitude();
    }

    public static String getCurrentTimeMillis() {
        // Milliseconds since the epoch, as decimal text.
        return "" + System.currentTimeMillis();
    }

    public static String getUniqueId(Context context) {
        return DeviceUtils.getUniqueId();
    }

    public static String[] getPackageNames() {
        return AdUtils.getDeviceIdPair();
    }

    public static void removeCache(String key) {
        AppPrefs.remove(key);
    }

    public static void putCacheLong(String key, long time) {
        AppPrefs.putLong(key, time);
    }

    public static void putCacheString(String key, String value) {
        AppPrefs.putString(key, value);
    }

    // Middle 16 hex characters of the MD5 digest.
    public static String md5Key(String key) {
        String hash = md5(key);
        // For a 32-character hex digest, substring(8, 24) keeps characters 9 to 24, which is 16
        // characters; an empty or null hash gives null instead of a substring.
        return TextUtils.isEmpty(hash) ? null : hash.substring(8, 24);
    }

    public static boolean[] getFileState(File target) {
        return FileUtils.getFileState(target);
    }

    public static void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * getChannelId, getAppChannel and getChannel all return AppConfig.getChannelId().
     */
    public static String getAppChannel() {
        return AppConfig.getChannelId();
    }

    public static String getAdAppId() {
        return AdConfig.getAdAppId();
    }

    public static String getAppKey() {
        return AppConfig.getAppPackageName();
    }

    public static void openUrl(Context context, String url) {
        ApkInstaller.launchApp(context, url);
    }

    public static boolean isNetworkConnected() {
        return ClickUtils.isNetworkAvailable();
    }

    public static String getAppId() {
        // Same value as getAppKey: the package name from AppConfig, not the
        // Context.getPackageName() that getPackageName uses.
        return AppConfig.getAppPackageName();
    }

    public static String getCurrentDate() {
        // Formats with the default locale and time zone, so the result is the device's current
        // local day as a four-digit year, month and day joined by hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    public static void loadImageNoSize(Context context, ImageView iv, String imageUrl) {
        ImageLoader.loadImage(context, iv, imageUrl);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        return ApkInstaller.isInstalled(context, pkgName);
    }

    // Falls back to the input itself when MD5 is unavailable.
    private static String md5(String key) {
        String cacheKey = key;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so for non-ASCII keys the digest
            // depends on that encoding.
            mDigest.update(key.getBytes());
            cacheKey = byteToHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return cacheKey;
    }

    private static String byteToHex(byte[] bytes) {
        // Each byte adds two characters, so a 16-byte MD5 digest gives 32 characters.
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < bytes.length; ++i) {
            buffer.append(byteToHex(bytes[i]));
        }

        return buffer.toString();
    }

    private static String byteToHex(byte bt) {
        int value = bt;
        // Java bytes are signed, so adding 256 moves -128..-1 to 128..255 and keeps both table
        // indexes in 0..15; for example -1 becomes 255, which gives high 15 and low 15, "ff".
        if (bt < 0) {
            value = bt + 256;
        }

        // For a value of 58, 58 / 16 = 3 and 58 % 16 = 10, which gives "3a".
        int high = value / 16;
        int low = value % 16;
        return HEX_DIGITS[high] + HEX_DIGITS[low];
    }

    public static boolean getCacheBoolean(String key, boolean defValue) {
        return AppPrefs.getBoolean(key, defValue);
    }

    public static String getInstantUrl() {
        // The instant, cache and hbaselink URLs share the native host resource and differ only in
        // their path.
        return "https://" + getStringRes(R.string.ad_native_url) + "/appnative/appinstant";
    }

    public static String getCacheUrl() {
        return "https://" + getStringRes(R.string.ad_native_url) + "/appnative/appcache";
    }

    public static String getUnionUrl() {
        // The union endpoint uses its own host resource.
        return "https://" + getStringRes(R.string.ad_union_url) + "/union/api";
    }

    public static String getHbaseLinkUrl() {
        return "https://" + getStringRes(R.string.ad_native_url) + "/appnative/hbaselink";
    }

    public static void logError(String msg, String error, Throwable e) {
    }

    public static String getClickReportUrl() {
        // The click, show, request, new-request and return reports share the report host resource
        // and differ only in the last path segment.
        return "https://" + getStringRes(R.string.ad_report_url) + "/apppubliclogs/sdkclick";
    }

    public static String getShowReportUrl() {
        return "https://" + getStringRes(R.string.ad_report_url) + "/apppubliclogs/sdkshow";
    }

    public static String getRequestReportUrl() {
        return "https://" + getStringRes(R.string.ad_report_url) + "/apppubliclogs/sdkrequest";
    }

    public static void initSdk(Context context) {
        // Only the side effect of this call is used; the returned manager is discarded.
        TTAdInitializer.getAdManager(context);
    }

    public static String getNewRequestReportUrl() {
        return "https://" + getStringRes(R.string.ad_report_url) + "/apppubliclogs/sdknewrequest";
    }

    public static String getReturnReportUrl() {
        return "https://" + getStringRes(R.string.ad_report_url) + "/apppubliclogs/sdkreturn";
    }

    public static String getOsType() {
        return AppConfig.getOsType();
    }

    public static String getVersionName() {
        return AppConfig.getAppVersion();
    }

    public static String getChannel() {
        return AppConfig.getChannelId();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getNetworkType(Context context) {
        return AppConfig.getNetworkType();
    }

    public static String getLanguage() {
        // Only the language part of the default locale, without the country.
        return Locale.getDefault().getLanguage();
    }

    public static String getTimezone() {
        // The default time zone's ID, such as "UTC" or "Europe/Paris".
        return TimeZone.getDefault().getID();
    }

    public static String getCpuAbi() {
        // SUPPORTED_ABIS lists ABIs in order of preference, so index 0 is the preferred one; an
        // empty array gives an empty string.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getUuid() {
        return DeviceUtils.getUniqueId();
    }

}
