package com.selritro.common.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.selritro.Accounts;
import com.selritro.AppState;
import com.selritro.Views;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.busniess.nativeh5.view.activity.CommonH5Activity;
import com.selritro.busniess.taskcenter.TaskCenterPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5WakeUpActivityTest {

    @Before
    public void noScreenOpen() throws Exception {
        AppState.forgetEarlierTests();
    }

    @After
    public void loggedOut() {
        Accounts.logOut();
    }

    /** Opens a deep link as the system does, through the activity that its intent resolves to. */
    private static Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        String target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name;
        assertEquals(H5WakeUpActivity.class.getName(), target);
        H5WakeUpActivity door = Robolectric.buildActivity(H5WakeUpActivity.class, view).setup().get();
        assertTrue(door.isFinishing());
        return shadowOf(door).getNextStartedActivity();
    }

    @Test
    public void deepLinkSwitchesTheOpenMainScreenToTheTabItNames() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            Intent intent = follow("shuibaobao://app/h5?gowhere=10");
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

            main.newIntent(intent);
            WebView webView = Views.find(Views.find(main.get().getWindow().getDecorView(),
                    TaskCenterPage.class), WebView.class);
            assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://localhost:18443/h5/make_money/"));
        } finally {
            main.destroy();
        }
    }

    @Test
    public void deepLinkStartsTheAppWhenClosedAndTheMainScreenRoutesOn() {
        Accounts.logIn("tok-link");
        Intent launch = follow("shuibaobao://app/h5?gowhere=5&url=https%3A%2F%2Flocalhost%3A18443%2Fh5%2Fwallet.html&from=push");
        assertEquals(5, launch.getIntExtra("intent_tag", 0));
        assertEquals("https://localhost:18443/h5/wallet.html?gowhere=5&from=push", launch.getStringExtra("intent_url"));

        // WelcomeActivity hands the extras on to MainActivity, which routes by them.
        Intent mainIntent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtras(launch.getExtras());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        try {
            Intent page = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://localhost:18443/h5/wallet.html?gowhere=5&from=push", page.getStringExtra("url"));
        } finally {
            main.destroy();
        }
    }
}
