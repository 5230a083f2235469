package com.selritro.busniess.polling;

import android.app.Activity;
import android.view.View;

import com.base.business.app.manager.AppNotifier;
import com.base.business.app.result.AppEvent;
import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.Await;
import com.selritro.StartHarness;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.busniess.water.bean.LocalNotifyBean;
import com.selritro.shuibaobao.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import backend.PollingEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Config and ad polling re-check on each return to the foreground once their interval passed. */
@RunWith(RobolectricTestRunner.class)
public class PollingTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // The interval has passed since the last poll of either manager.
        QueuePollingManager.getInstance().lastUpdateTime = 0;
        AdvPollingManager.getInstance().lastUpdateTime = 0;
    }

    @After
    public void tearDown() throws Exception {
        // A poll still in flight would land in the next test: its answer would move the manager's
        // last update past that test's reset, and the next return to the foreground would not poll.
        Await.until(() -> answered(QueuePollingManager.getInstance()) && answered(AdvPollingManager.getInstance()));
        PollingEndpoints.config = PollingEndpoints.defaultConfig();
    }

    /** Whether the manager's last request has had its answer or its failure. */
    private static boolean answered(PollingManagerBase manager) {
        return manager.lastUpdateTime > manager.lastRequestTime;
    }

    /**
     * Starts the main screen (the app comes to the foreground), waits for the config polled then
     * to be parsed, and returns the tabs shown.
     */
    private List<String> tabsAfterPolling() throws Exception {
        final AtomicBoolean parsed = new AtomicBoolean();
        // Added before the screen's own observer, so it hears the event after the screen did.
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (((AppEvent) arg).getResultCode() == 23) {
                    parsed.set(true);
                }
            }
        };
        AppNotifier.getInstance().addObserver(observer);
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Await.until(parsed::get);
            ShadowLooper.idleMainLooper();
            return StartHarness.texts((View) main.findViewById(R.id.tab_water).getParent());
        } finally {
            AppNotifier.getInstance().deleteObserver(observer);
        }
    }

    @Test
    public void switchesFromTheBackendChangeTheTabs() throws Exception {
        // sleep on: it takes the place of the short-video (look) tab
        assertEquals(Arrays.asList("喝水", "睡觉", "习惯", "赚钱"), tabsAfterPolling());
    }

    @Test
    public void auditModeHidesSleepAndHabit() throws Exception {
        PollingEndpoints.config.put("app_audit", new JSONObject().put("onoff", true));
        assertEquals(Arrays.asList("喝水", "看看", "赚钱"), tabsAfterPolling());
    }

    @Test
    public void configLandsWhereItsReadersLook() throws Exception {
        final AtomicBoolean homeDialogReady = new AtomicBoolean();
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (((AppEvent) arg).getResultCode() == 14) {
                    homeDialogReady.set(true);
                }
            }
        };
        AppNotifier.getInstance().addObserver(observer);
        try {
            tabsAfterPolling();
        } finally {
            AppNotifier.getInstance().deleteObserver(observer);
        }
        assertTrue(homeDialogReady.get());
        LocalNotifyBean localPush = (LocalNotifyBean) AppPrefs.getObject("polling_one_local_notify_config_info");
        assertEquals("该喝水啦，喝一杯水领金币", localPush.getText());
        assertEquals("[\"localhost\"]", AppPrefs.getString("polling_protocol_validates_domain", null));
        assertEquals(Arrays.asList("早点睡，明天喝水更有精神", "睡前喝一小口水"),
                AppPrefs.getStringList("polling_sleep_des_text"));
    }

    @Test
    public void adPollingSavesTheAdStrategy() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Await.until(() -> AppPrefs.getString("cash_strategy_poptask", null) != null);
        JSONObject strategy = new JSONObject(AppPrefs.getString("cash_strategy_poptask", null));
        assertTrue(strategy.getBoolean("onoff"));
        assertEquals("sbb_poptask", strategy.getJSONArray("plan").getJSONObject(0).getString("advid"));
    }
}
