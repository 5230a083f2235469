package com.selritro.busniess.sleep;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.selritro.Await;
import com.selritro.StartHarness;
import com.selritro.busniess.sleep.view.activity.SleepMusicActivity;
import com.selritro.busniess.sleep.view.widget.AudioPlayer;
import com.selritro.busniess.sleep.view.widget.SleepView;
import com.selritro.shuibaobao.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start harness's walk of the sleep tab, as a user does it (logged in): the tab loads its
 * home; a tap on the first track opens sleep mode, which plays it; a tap on the start button runs
 * the 3-2-1 countdown and the sleep starts. Each state is printed and saved under target/screens.
 */
public class SleepTabWalk {

    public static void walk(Activity main) throws Exception {
        View tab = main.findViewById(R.id.tab_sleep);
        if (tab.getVisibility() != View.VISIBLE) {
            System.out.println("== sleep tab: hidden");
            return;
        }
        // Robolectric's MediaPlayer plays any source it is told how long it is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        tab.performClick();
        final RecyclerView musics = musicList(main);
        Await.until(() -> musics.getAdapter().getItemCount() > 0 && musics.getChildCount() > 0);
        StartHarness.show("MainActivity-sleep", main.getWindow().getDecorView());

        Thread.sleep(600);
        musics.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent intent = shadow.getNextStartedActivity();
        if (intent == null && shadow.getLastRequestedPermission() != null) {
            // Sleep mode asks for the app's permissions first: the user allows them and taps again.
            shadowOf(main.getApplication()).grantPermissions(shadow.getLastRequestedPermission().requestedPermissions);
            Thread.sleep(600);
            musics.getChildAt(0).performClick();
            intent = shadow.getNextStartedActivity();
        }
        SleepMusicActivity mode = Robolectric.buildActivity(SleepMusicActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Field audio = SleepMusicActivity.class.getDeclaredField("audioPlayer");
        audio.setAccessible(true);
        Field player = AudioPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        MediaPlayer mediaPlayer = (MediaPlayer) player.get(audio.get(mode));
        System.out.println("   music: " + shadowOf(mediaPlayer).getState() + (mediaPlayer.isLooping() ? ", looping" : ""));
        StartHarness.show("SleepMusicActivity", mode.getWindow().getDecorView());

        View start = mode.findViewById(R.id.sleep_music_button);
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        StartHarness.show("SleepMusicActivity-countdown", mode.getWindow().getDecorView());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Await.until(() -> "长按结束睡眠".equals(((android.widget.TextView) start).getText().toString()));
        StartHarness.show("SleepMusicActivity-sleeping", mode.getWindow().getDecorView());
    }

    /** The sleep tab's SleepView, found from its first star (the look tab's feed uses some of its ids). */
    public static View sleepView(Activity main) {
        View page = main.findViewById(R.id.m5);
        while (!(page instanceof SleepView)) {
            page = (View) page.getParent();
        }
        return page;
    }

    /** The sleep tab's own music list. */
    public static RecyclerView musicList(Activity main) {
        return sleepView(main).findViewById(R.id.k2);
    }
}
