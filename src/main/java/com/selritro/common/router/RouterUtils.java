/*
 * Routes in-app navigation to a page chosen by a numeric gowhere code. When the main activity is
 * open, codes 1 to 10 go straight to NavigationHelper tabs or pages. When it is not, the app is
 * relaunched through its own launch intent, carrying the code as intent_tag, or open_self when
 * only the home page is wanted. Code 5 carries a URL, passed either to NavigationHelper or as the
 * intent_url extra.
 */
package com.selritro.common.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.business.app.activity.ActivityStack;
import com.base.lib.common.utils.ParseUtils;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.busniess.nativeh5.helper.NavigationHelper;

import java.util.HashMap;
import java.util.Map;

public class RouterUtils {

    public static boolean isMainActivityAlive() {
        // Checks the activity stack for MainActivity's canonical class name.
        return ActivityStack.isActivityOpen(MainActivity.class.getCanonicalName());
    }

    public static void goWhere(Context context, String url, String type) {
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("gowhere", type);
        navigate(context, url, extraParams);
    }

    /**
     * 根据参数进行app内部相关页面跳转
     */
    public static void navigate(Context context, String url, Map<String, String> extraParams) {
        if (context == null) {
            return;
        }

        // A present, non-empty gowhere value takes over routing; url is used only by code 5.
        if (extraParams != null && extraParams.containsKey("gowhere") && !TextUtils.isEmpty(extraParams.get("gowhere"))) {
            String gowhere = extraParams.get("gowhere");
            // Any code outside the handled cases leads to the home page if the main activity is
            // closed, and does nothing if it is open.
            int gowhereNumber = ParseUtils.parseInt(gowhere);
            routeTo(context, gowhereNumber, url);
            return;
        }

        // 没有跳转标识且主窗口未打开时，启动主窗口
        if (!isMainActivityAlive()) {
            // With no gowhere code and the main activity already open, navigate does nothing.
            openHome(context);
        }
    }

    /**
     * 打开首页
     */
    public static void openHome(Context context) {
        // Tag 0 takes the open_self branch of launchWithExtras instead of setting intent_tag.
        launchWithTag(context, 0);
    }

    public static void launchWithTag(Context context, int tag) {
        launchWithExtras(context, tag, null);
    }

    /**
     * 传递数据来启动应用
     */
    public static void launchWithExtras(Context context, int tag, Bundle extras) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK lets the launch intent start from a context that is not an
        // Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only positive tags send extras: a given Bundle is reused and gets intent_tag added, e.g.
        // code 5 sends intent_url plus intent_tag 5. Zero or negative tags drop any extras and set
        // open_self.
        if (tag > 0) {
            // 通过标记来控制打开那个窗口
            extras = extras == null ? new Bundle() : extras;
            extras.putInt("intent_tag", tag);
            i.putExtras(extras);
        } else {
            // 直接按应用启动
            i.putExtra("open_self", true);
        }
        context.startActivity(i);
    }

    public static void openPage(Context context, int gowhere, String url) {
        // Used only while the main activity is open; codes other than 1 to 10 are ignored, and
        // code 5 with an empty url does nothing.
        switch (gowhere) {
            case 1:
                NavigationHelper.openWaterTab(context);
                break;
            case 2:
                NavigationHelper.openLookTab(context);
                break;
            case 3:
                NavigationHelper.openMineTab(context);
                break;
            case 4:
                NavigationHelper.openHabitTab(context);
                break;
            case 5:
                if (!TextUtils.isEmpty(url)) {
                    NavigationHelper.openUrlOrLogin(context, url);
                }
                break;
            case 6:
                NavigationHelper.openSleepTab(context);
                break;
            case 7:
                NavigationHelper.openPrimaryPage(context);
                break;
            case 8:
                NavigationHelper.openSecondaryPage(context);
                break;
            case 9:
                NavigationHelper.openPreloadingPage(context);
                break;
            case 10:
                NavigationHelper.openMakeMoneyTab(context);
                break;
        }
    }

    private static void routeTo(Context context, int gowhere, String url) {
        if (isMainActivityAlive()) {
            openPage(context, gowhere, url);
        } else {
            routeFallback(context, gowhere, url);
        }
    }

    private static void routeFallback(Context context, int gowhere, String url) {
        // Relaunch path for when the main activity is closed. Code 1 has no case here, so it falls
        // to default and opens the home page with no tag, just as unknown codes do.
        switch (gowhere) {
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                launchWithTag(context, gowhere);
                break;

            case 5:
                if (!TextUtils.isEmpty(url)) {
                    Bundle extras = new Bundle();
                    extras.putString("intent_url", url);
                    launchWithExtras(context, gowhere, extras);
                } else {
                    openHome(context);
                }
                break;

            default:
                openHome(context);
                break;
        }
    }
}
