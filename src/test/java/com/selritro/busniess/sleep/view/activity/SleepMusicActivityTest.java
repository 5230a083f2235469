package com.selritro.busniess.sleep.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.Accounts;
import com.selritro.Await;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.busniess.remindersetting.view.widget.wheelview.view.WheelView;
import com.selritro.busniess.sleep.SleepTabWalk;
import com.selritro.busniess.sleep.util.SleepFileUtils;
import com.selritro.busniess.sleep.view.widget.AudioPlayer;
import com.selritro.shuibaobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.SleepEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sleep mode as the sleep tab opens it: music, the start countdown, the long press that ends it. */
@RunWith(RobolectricTestRunner.class)
public class SleepMusicActivityTest {
    private ActivityController<MainActivity> mainController;
    private ActivityController<SleepMusicActivity> controller;
    private SleepMusicActivity activity;
    private String token;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 100));
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        AppPrefs.putBoolean("polling_sleep_onff", true);
        token = "sleep-mode-" + UUID.randomUUID();
        Accounts.logIn(token);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        mainController.destroy();
        Accounts.logOut();
    }

    /** The sleep tab loaded; its second track tapped opens sleep mode. */
    private void openSleepMode() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.tab_sleep).performClick();
        final RecyclerView list = SleepTabWalk.musicList(main);
        Await.until(() -> list.getAdapter().getItemCount() == 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(SleepMusicActivity.class, intent).setup();
        activity = controller.get();
    }

    private MediaPlayer player() throws Exception {
        Field audio = SleepMusicActivity.class.getDeclaredField("audioPlayer");
        audio.setAccessible(true);
        Field player = AudioPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        return (MediaPlayer) player.get(audio.get(activity));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void touch(int action) {
        activity.findViewById(R.id.sleep_music_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Tap the start button; after 3-2-1 the sleep is reported started. */
    private void startSleep() throws Exception {
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sleep_music_cut_down).getVisibility());
        assertEquals("3", text(R.id.n_));
        assertFalse(SleepEndpoints.sleeping(token));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Await.until(() -> SleepEndpoints.sleeping(token));
        Await.until(() -> "长按结束睡眠".equals(text(R.id.sleep_music_button)));
    }

    @Test
    public void playsChosenTrackInLoop() throws Exception {
        openSleepMode();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowMediaPlayer shadow = shadowOf(player());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        String url = "https://localhost:18443/weather_sleep/music/sea.wav";
        assertTrue(shadow.getDataSource().equals(DataSource.toDataSource(url))
                || shadow.getDataSource().equals(DataSource.toDataSource(String.valueOf(SleepFileUtils.getPath("sea.wav")))));
        assertTrue(player().isLooping());
        assertEquals("海浪", text(R.id.j9));
        assertEquals("开始睡觉赚钱", text(R.id.sleep_music_button));
    }

    @Test
    public void countdownReportsSleepStart() throws Exception {
        openSleepMode();
        startSleep();
        assertFalse(activity.isFinishing());
    }

    /** The stop timer picked on its wheel pauses the music when it has run down, and starts over. */
    @Test
    public void stopTimerPausesMusic() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 100));
        openSleepMode();
        activity.findViewById(R.id.c1).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.tm)).setCurrentItem(0);
        wheel.findViewById(R.id.nk).performClick();
        assertEquals("5:00", text(R.id.c2));
        ShadowLooper.idleMainLooper(299, TimeUnit.SECONDS);
        assertTrue(player().isPlaying());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(player().isPlaying());
        assertEquals("5:00", text(R.id.c2));
    }

    /** Held for 3 s the button ends the sleep: the sleep tab reports it and the coins are counted. */
    @Test
    public void longPressEndsSleep() throws Exception {
        openSleepMode();
        startSleep();
        // frames run only as the test moves the clock on: sleep mode animates for ever, and frames
        // that move the clock themselves would carry the held press past its 3 s
        ShadowChoreographer.setPaused(true);
        touch(MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(SleepEndpoints.sleeping(token));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Await.until(() -> !SleepEndpoints.sleeping(token));
        Await.until(() -> SleepEndpoints.coins(token) == 50);
        ShadowChoreographer.setPaused(false); // the closing reveal runs on frames again
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
