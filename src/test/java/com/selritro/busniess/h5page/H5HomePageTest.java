package com.selritro.busniess.h5page;

import android.view.View;
import android.webkit.WebView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.app.manager.AppNotifier;
import com.selritro.AppState;
import com.selritro.Views;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.busniess.nativeh5.dsbridge.JsApi;
import com.selritro.shuibaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5HomePageTest {

    @Test
    public void habitTabLoadsTheFullScreenHabitPageWithTheBridge() {
        AppPrefs.putBoolean("polling_habit_onff", true); // as the polling answer turns the tab on
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            controller.get().findViewById(R.id.tab_habit).performClick();

            WebView webView = Views.find(Views.find(controller.get().getWindow().getDecorView(),
                    H5HomePage.class), WebView.class);
            assertEquals("https://localhost:18443/h5/habit.html"
                            + "?isfullscreen=1&isstatusbar=1&touming=0&hidenavbar=1&hidestatusbar=2",
                    shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            assertTrue(shadowOf(webView).getJavascriptInterface(JsApi.NAME) instanceof JsApi);
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void habitTabStaysHiddenInAuditMode() {
        AppPrefs.putBoolean("polling_habit_onff", true);
        AppPrefs.putBoolean("polling_verify_code_onff", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            assertEquals(View.GONE, controller.get().findViewById(R.id.tab_habit).getVisibility());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void cacheClearAskedWhileTheScreenIsInFrontWaitsForThePageToShow() throws Exception {
        AppState.forgetEarlierTests();
        AppPrefs.putBoolean("polling_habit_onff", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity main = controller.get();
            main.findViewById(R.id.tab_habit).performClick();
            main.findViewById(R.id.tab_make_money).performClick();
            WebView webView = Views.find(Views.find(main.getWindow().getDecorView(),
                    H5HomePage.class), WebView.class);
            AppPrefs.putBoolean("key_clear_webview_cache_swtich_by_setting", true);

            AppNotifier.getInstance().post(13);
            assertFalse(shadowOf(webView).wasClearCacheCalled());

            main.findViewById(R.id.tab_habit).performClick();
            assertTrue(shadowOf(webView).wasClearCacheCalled());
            assertFalse(AppPrefs.getBoolean("key_clear_webview_cache_swtich_by_setting", true));
        } finally {
            controller.destroy();
        }
    }
}
