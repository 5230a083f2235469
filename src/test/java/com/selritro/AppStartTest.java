package com.selritro;

import android.app.Activity;
import android.view.View;

import com.base.business.app.url.H5Urls;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.busniess.welcome.WelcomeActivity;
import com.selritro.shuibaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesMainScreenWithItsTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // AppInitializer ran in the application's onCreate.
        assertEquals("https://localhost:18443/polling", H5Urls.pollingUrl);

        List<Activity> reached = StartHarness.launch();

        assertEquals(WelcomeActivity.class, reached.get(0).getClass());
        assertTrue(reached.get(0).isFinishing());
        Activity main = reached.get(reached.size() - 1);
        assertEquals(MainActivity.class, main.getClass());
        // water and make money always show; look, sleep and habit follow the polling config
        List<String> tabs = StartHarness.texts((View) main.findViewById(R.id.tab_water).getParent());
        assertEquals("喝水", tabs.get(0));
        assertEquals("赚钱", tabs.get(tabs.size() - 1));
    }
}
