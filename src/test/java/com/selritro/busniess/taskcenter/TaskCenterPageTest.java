package com.selritro.busniess.taskcenter;

import android.webkit.WebView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.Accounts;
import com.selritro.Views;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.shuibaobao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterPageTest {
    private static final String PAGES = "https://localhost:18443/h5/make_money/";

    @Before
    public void loggedOut() {
        Accounts.logOut();
    }

    @Test
    public void makeMoneyTabShowsLoginPageThenTaskCentreOnceLoggedIn() {
        AppPrefs.putBoolean("polling_habit_onff", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity main = controller.get();
            main.findViewById(R.id.tab_make_money).performClick();
            WebView webView = Views.find(Views.find(main.getWindow().getDecorView(),
                    TaskCenterPage.class), WebView.class);
            long token = AppPrefs.getLong("make_money_expire_time_key", 0L);
            assertTrue(Math.abs(System.currentTimeMillis() - token) < 60000);
            assertEquals(PAGES + "login.html?timeToken=" + token, shadowOf(webView).getLastLoadedUrl());

            // A login while another tab is shown reloads the page when it is shown again, with the
            // same time token within the hour.
            main.findViewById(R.id.tab_habit).performClick();
            Accounts.logIn("tok-tc");
            assertEquals(PAGES + "login.html?timeToken=" + token, shadowOf(webView).getLastLoadedUrl());
            main.findViewById(R.id.tab_make_money).performClick();
            assertEquals(PAGES + "taskcenter.html?timeToken=" + token, shadowOf(webView).getLastLoadedUrl());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void timeTokenOlderThanAnHourIsReplaced() {
        long old = System.currentTimeMillis() - 2 * 60 * 60 * 1000L;
        AppPrefs.putLong("make_money_expire_time_key", old);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            controller.get().findViewById(R.id.tab_make_money).performClick();
            long token = AppPrefs.getLong("make_money_expire_time_key", 0L);
            assertTrue(token > old);
            WebView webView = Views.find(Views.find(controller.get().getWindow().getDecorView(),
                    TaskCenterPage.class), WebView.class);
            assertEquals(PAGES + "login.html?timeToken=" + token, shadowOf(webView).getLastLoadedUrl());
        } finally {
            controller.destroy();
        }
    }
}
