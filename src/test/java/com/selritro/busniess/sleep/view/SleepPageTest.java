package com.selritro.busniess.sleep.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.shadow.rewardvideo.strategy.RewardStrategiesTest;
import android.support.shadow.rewardvideo.view.activity.RewardVideoAdActivity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.Accounts;
import com.selritro.Await;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.busniess.sleep.SleepTabWalk;
import com.selritro.busniess.sleep.bean.SleepMusicEnterBean;
import com.selritro.busniess.sleep.view.activity.SleepMusicActivity;
import com.selritro.busniess.sleep.view.widget.SleepView;
import com.selritro.common.view.widget.goldpopup.NewsAdDialog;
import com.selritro.shuibaobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.SleepEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sleep tab of the main screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SleepPageTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private String token;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        AppPrefs.putBoolean("polling_sleep_onff", true);
        token = "sleep-" + UUID.randomUUID();
        Accounts.logIn(token);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.tab_sleep).performClick();
        Await.until(() -> musics().getAdapter().getItemCount() == 4 && view(R.id.m5).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        controller.destroy();
        Accounts.logOut();
    }

    /** A view of the sleep tab's SleepView (the feed of the look tab uses some of the same ids). */
    private View view(int id) {
        return SleepTabWalk.sleepView(main).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private RecyclerView musics() {
        return SleepTabWalk.musicList(main);
    }

    /** The tab shows the user's status, the day's four stars and the music list. */
    @Test
    public void sleepTabLoadsHome() {
        assertEquals(main.getString(R.string.hl), text(R.id.r6));
        assertEquals(main.getString(R.string.hf), text(R.id.ph));
        assertEquals(View.VISIBLE, view(R.id.q9).getVisibility());
        for (int id : new int[]{R.id.m5, R.id.m7, R.id.m6, R.id.m4}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
        assertEquals("10", ((TextView) view(R.id.m5).findViewById(R.id.r9)).getText().toString());
    }

    /** A star of the direct kind is collected at a tap: its coins are counted and it goes. */
    @Test
    public void collectingStarGivesCoins() throws Exception {
        view(R.id.m5).performClick();
        Await.until(() -> view(R.id.m5).getVisibility() == View.GONE);
        assertEquals(20, SleepEndpoints.coins(token));
        // its popup's button goes on to the reward video that doubles them
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof NewsAdDialog);
        assertEquals("看视频金币翻倍", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cd)).getText().toString());
    }

    /**
     * A star of the video kind asks to watch a reward video (the app's pool for sleep); once the video has been watched to its end card, the star's coins are counted.
     */
    @Test
    public void videoStarGivesCoinsAfterRewardVideo() throws Exception {
        // the sleep pool's plan as the ad polling saves it (it polls once per JVM, in the first test)
        RewardStrategiesTest.savePlan("rewardvideosle", true,
                RewardStrategiesTest.position("0", "SERVER_API", "", "sbb_rewardvideosle", 100));
        view(R.id.m7).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(RewardVideoAdActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(0, SleepEndpoints.coins(token));
        ShadowDialog.getLatestDialog().findViewById(R.id.f8).performClick();
        Await.until(() -> SleepEndpoints.coins(token) == 16);
    }

    /** Tapping a track opens sleep mode with the list and that track to play. */
    @Test
    public void tappingTrackOpensSleepMode() {
        RecyclerView list = musics();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SleepMusicActivity.class.getName(), intent.getComponent().getClassName());
        SleepMusicEnterBean bean = (SleepMusicEnterBean) intent.getSerializableExtra("sleep_music_enter");
        assertTrue(bean.isPlayMusic());
        assertEquals(1, bean.getMusicPosition());
        assertEquals("海浪", bean.getMusicDetailBeans().get(1).getName());
        assertFalse(bean.isSleeping());
    }
}
