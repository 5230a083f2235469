package com.selritro.common.router;

import android.app.Application;
import android.content.Intent;

import com.base.business.ApiUrls;
import com.selritro.Accounts;
import com.selritro.busniess.login.view.activity.LoginActivity;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.busniess.nativeh5.view.activity.CommonH5Activity;
import com.selritro.shuibaobao.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterUtilsTest {
    private static final String URL = "https://localhost:18443/h5/wallet.html";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void loggedOut() {
        Accounts.logOut();
    }

    private Intent route(int code) {
        RouterUtils.openPage(app, code, URL);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachCodeOpensTheTabOrPageItNames() {
        Accounts.logIn("tok-route");
        String[] tabs = {null, "switch_page_water", "switch_page_look", "switch_page_mine", "switch_page_habit",
                null, "switch_page_sleep", null, null, null, "switch_page_make_money"};
        for (int code = 1; code <= 10; code++) {
            if (tabs[code] != null) {
                Intent intent = route(code);
                assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(tabs[code], intent.getStringExtra("to_switch_page"));
            }
        }
        assertEquals(URL, route(5).getStringExtra("url"));
        assertEquals(ApiUrls.primaryHostUrl, route(7).getStringExtra("url"));
        assertEquals(ApiUrls.serviceHostUrl, route(8).getStringExtra("url"));
        Intent preloading = route(9);
        assertEquals(CommonH5Activity.class.getName(), preloading.getComponent().getClassName());
        assertEquals(ApiUrls.fullscreenActivityUrl, preloading.getStringExtra("url"));
        assertTrue(preloading.getBooleanExtra("show_preloading", false));
        assertEquals(R.drawable.hf, preloading.getIntExtra("preloading_image_id", 0));
    }

    @Test
    public void urlRouteOfALoggedOutUserGoesToLoginWithTheUrl() {
        Intent intent = route(5);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("login_from", 0));
        assertEquals(URL, intent.getStringExtra("url"));
    }
}
