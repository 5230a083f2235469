/*
 * Routes the app to its screens: the shared H5 activity, the login screen, the main activity's
 * tabs, other installed apps, external URLs and the system settings page. The page openers check
 * login state, and two of them also check VIP state, before opening anything. When a check fails
 * they start LoginActivity with a distinct login_from code instead, and openUrlOrLogin also
 * forwards the URL. Everything is static and keeps no state, and each H5 launch goes through
 * startH5Activity or startH5ActivityWithBundle, which add the new-task flag for non-Activity
 * contexts.
 */
package com.selritro.busniess.nativeh5.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.base.business.ApiUrls;
import com.base.business.app.account.manager.AccountManager;
import com.base.business.app.info.AppConfig;
import com.base.lib.common.utils.ActivityUtils;
import com.selritro.busniess.login.view.activity.LoginActivity;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.busniess.nativeh5.view.activity.CommonH5Activity;
import com.selritro.shuibaobao.R;

public class NavigationHelper {
    /**
     * Copies every extra from the given bundle, so callers choose keys such as url or
     * show_preloading themselves.
     */
    public static void startH5ActivityWithBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtras(bundle);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only the url extra is set here; use startH5ActivityWithBundle when other options are needed.
     */
    public static void startH5Activity(Context context, String url) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A logged-out user gets login_from 1 plus the url in the bundle, so the login screen receives
     * the target page along with its origin code.
     */
    public static void openUrlOrLogin(Context context, String url) {
        if (AppConfig.isLoggedIn()) {
            startH5Activity(context, url);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 1);
            bundle.putString("url", url);
            ActivityUtils.startActivity(context, LoginActivity.class, bundle);
        }
    }

    /**
     * 已登录时打开对应H5页面，否则跳转登录
     */
    public static void openPrimaryPage(Context context) {
        // Code 3 marks this entry for the login screen; openSecondaryPage uses 4,
        // openPreloadingPage 5 and openSpecialPage 6.
        if (AppConfig.isLoggedIn()) {
            startH5Activity(context, ApiUrls.primaryHostUrl);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 3);
            ActivityUtils.startActivity(context, LoginActivity.class, bundle);
        }
    }

    /**
     * 已登录时打开对应H5页面，否则跳转登录
     */
    public static void openSecondaryPage(Context context) {
        if (AppConfig.isLoggedIn()) {
            startH5Activity(context, ApiUrls.serviceHostUrl);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 4);
            ActivityUtils.startActivity(context, LoginActivity.class, bundle);
        }
    }

    /**
     * 已登录且非VIP时打开带预加载图的H5页面，否则跳转登录
     */
    public static void openPreloadingPage(Context context) {
        // Both checks must pass to open the page; if the user is logged out or isVip returns true,
        // the login screen opens with code 5.
        if (AppConfig.isLoggedIn() && !AccountManager.getInstance(context).isVip()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_preloading", true);
            // The preloading flag and drawable id travel as extras for CommonH5Activity to read
            // alongside the URL.
            bundle.putInt("preloading_image_id", R.drawable.hf);
            bundle.putString("url", ApiUrls.fullscreenActivityUrl);
            startH5ActivityWithBundle(context, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 5);
            ActivityUtils.startActivity(context, LoginActivity.class, bundle);
        }
    }

    /**
     * 已登录且非VIP时打开对应H5页面，否则跳转登录
     */
    public static void openSpecialPage(Context context) {
        // Same gate as openPreloadingPage, but the page opens without a preloading image.
        if (AppConfig.isLoggedIn() && !AccountManager.getInstance(context).isVip()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", ApiUrls.fullscreenHomeUrl);
            startH5ActivityWithBundle(context, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 6);
            ActivityUtils.startActivity(context, LoginActivity.class, bundle);
        }
    }

    /**
     * 打开微信，未安装时打开微信官网
     */
    public static void openWeChat(Context context) {
        // getLaunchIntent returns null when the package gives no launch intent, and the web page
        // is opened instead.
        Intent intent = getLaunchIntent(context, "com.tencent.mm");
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com/"));
        }
        context.startActivity(intent);
    }

    /**
     * Returns the package's launch intent tagged with open_self = true, or null. When the package
     * manager returns null, putExtra throws, the catch logs it and null is returned, so callers
     * must handle null.
     */
    private static Intent getLaunchIntent(Context context, String packageName) {
        Intent intent = null;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.putExtra("open_self", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * 打开外部url
     */
    public static boolean openExternalUrl(Context context, String url) {
        // Returns true once startActivity returns and false on any exception, for example when no
        // app can handle the URI.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The flag is added unconditionally, so this works from any context type.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param packageName 跳转的应用包名
     */
    public static boolean launchPackage(Context context, String packageName) {
        try {
            // Any exception thrown while starting yields false instead of propagating to the
            // caller.
            context.startActivity(getLaunchIntent(context, packageName));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开应用详情页
     */
    public static void openAppSettings(Context context) {
        try {
            // The package: URI built from this app's own package name targets its own details
            // screen; failures are only logged.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开主Tab---water页面
     */
    public static void openWaterTab(Context context) {
        // MainActivity is asked to switch tabs through the to_switch_page extra; each tab opener
        // below differs only in that value.
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_water");
        ActivityUtils.openActivity(context, MainActivity.class, bundle);
    }

    /**
     * 打开主Tab---look页面
     */
    public static void openLookTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_look");
        ActivityUtils.openActivity(context, MainActivity.class, bundle);
    }

    /**
     * 打开主Tab---sleep页面
     */
    public static void openSleepTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_sleep");
        ActivityUtils.openActivity(context, MainActivity.class, bundle);
    }

    /**
     * 打开主Tab---habit页面
     */
    public static void openHabitTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_habit");
        ActivityUtils.openActivity(context, MainActivity.class, bundle);
    }

    /**
     * 打开主Tab---make money页面
     */
    public static void openMakeMoneyTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_make_money");
        ActivityUtils.openActivity(context, MainActivity.class, bundle);
    }

    /**
     * 打开主Tab---mine页面
     */
    public static void openMineTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_mine");
        ActivityUtils.openActivity(context, MainActivity.class, bundle);
    }


}
