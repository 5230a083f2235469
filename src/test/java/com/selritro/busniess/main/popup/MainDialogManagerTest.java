package com.selritro.busniess.main.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.base.business.app.account.manager.AccountManager;
import com.base.lib.common.utils.JsonParser;
import com.selritro.StartDialogs;
import com.selritro.StartHarness;
import com.selritro.busniess.login.view.activity.LoginActivity;
import com.selritro.common.bean.HomeDialogInfo;
import com.selritro.common.view.widget.dialog.HomeDialog;
import com.selritro.common.view.widget.dialog.LoadingDialog;
import com.selritro.shuibaobao.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.PollingEndpoints;
import backend.PopupEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up popups: the new-user red packet and the home popup of the polling config. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogManagerTest {

    @Before
    public void setUp() throws Exception {
        StartDialogs.newDevice();
    }

    private static Activity launch() throws Exception {
        List<Activity> reached = StartHarness.launch();
        return reached.get(reached.size() - 1);
    }

    @Test
    public void firstStartLogsInTheVisitorAndTheRedPacketFetchesTheBonus() throws Exception {
        Activity main = launch();
        StartDialogs.agreePrivacy();
        StartDialogs.answerPermissions(main, true);

        Dialog redPacket = StartDialogs.await(LoadingDialog.class);
        AccountManager account = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(account.isLoggedIn());
        assertEquals(0, account.getCurPlatform());

        StartDialogs.tap(redPacket, R.id.gn);
        final TextView bonus = redPacket.findViewById(R.id.qi);
        StartDialogs.waitFor(() -> PopupEndpoints.NEW_USER_BONUS.equals(bonus.getText().toString()));
        assertEquals(View.VISIBLE, redPacket.findViewById(R.id.l8).getVisibility());
        assertEquals(View.GONE, redPacket.findViewById(R.id.ll).getVisibility());
        StartDialogs.tap(redPacket, R.id.l8);
        assertFalse(redPacket.isShowing());
    }

    /**
     * A later start of a user who answered the first launch's questions and is not logged in
     * (the visitor judgement is done); the process is new, so is the popup manager.
     */
    private static Activity startReturningUser() throws Exception {
        StartDialogs.returningUser();
        Field instance = MainDialogManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return launch();
    }

    /** The polling config hands over its popup_keep_walking item, as PollingConfigParser does. */
    private static void poll(String item) {
        MainDialogManager.getInstance().setHomeDialogInfo(JsonParser.fromJson(item, HomeDialogInfo.class));
    }

    /**
     * The backend's polling config hands over item too, so a polling answer that comes in after
     * poll(item) brings the same popup.
     */
    private static void serve(String item) throws Exception {
        BackendServer.start();
        PollingEndpoints.config.put("popup_keep_walking", new JSONArray().put(new JSONObject(item)));
    }

    /** Whether the home popup shows within a second; it is closed again. */
    private static boolean homePopupShows() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog popup = StartDialogs.showing();
        if (!(popup instanceof HomeDialog)) {
            return false;
        }
        StartDialogs.tap(popup, R.id.f9);
        return true;
    }

    @Test
    public void homePopupOpensItsUrlThroughLogin() throws Exception {
        Activity main = startReturningUser();
        poll("{\"id\":\"7\",\"img\":\"https://localhost:18443/img/7.png\",\"url\":\"https://localhost:18443/act/7\","
                + "\"popup_type\":\"1\",\"num\":\"0\",\"open_type\":\"1\"}");

        Dialog popup = StartDialogs.await(HomeDialog.class);
        StartDialogs.tap(popup, R.id.el);

        assertFalse(popup.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://localhost:18443/act/7", next.getStringExtra("url"));
        assertEquals(1, next.getIntExtra("login_from", 0));
    }

    @Test
    public void onceADayPopupShowsOnlyAtTheFirstStartOfTheDay() throws Exception {
        String item = "{\"id\":\"8\",\"img\":\"https://localhost:18443/img/8.png\",\"url\":\"\",\"popup_type\":\"2\"}";
        serve(item);
        startReturningUser();
        poll(item);
        assertTrue(homePopupShows());

        startReturningUser();
        poll(item);
        assertFalse(homePopupShows());
    }

    @Test
    public void nADayPopupShowsNTimesADay() throws Exception {
        String item = "{\"id\":\"9\",\"img\":\"https://localhost:18443/img/9.gif\",\"url\":\"\",\"popup_type\":\"3\",\"num\":\"2\"}";
        serve(item);
        for (int start = 1; start <= 3; start++) {
            startReturningUser();
            poll(item);
            assertEquals("start " + start, start <= 2, homePopupShows());
        }
    }
}
