package android.support.shadow.rewardvideo.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.shadow.rewardvideo.listener.RewardStateListener;
import android.support.shadow.rewardvideo.strategy.RewardStrategies;
import android.support.shadow.rewardvideo.strategy.RewardStrategiesTest;
import android.support.shadow.rewardvideo.view.RewardDialog;
import android.support.shadow.rewardvideo.view.dialog.RewardTipDialog;
import android.view.View;
import android.widget.TextView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.Await;
import com.selritro.shuibaobao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.RewardEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own (DSP) reward video: the backend's ad, played on RewardVideoAdActivity. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdActivityTest {
    private final List<Boolean> completed = new ArrayList<>();
    private final RewardStateListener listener = new RewardStateListener() {
        @Override
        public void onComplete(boolean verify) {
            completed.add(verify);
        }

        @Override
        public void onStatus(int status) {
            throw new AssertionError("status " + status);
        }
    };
    private String adId;
    private int trackedBefore;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        // The server's player style 2: the countdown is a number.
        AppPrefs.putInt("reward_video_style", 2);
    }

    /** Asks for a reward video of a pool whose plan is the DSP alone; returns the player screen it opens. */
    private RewardVideoAdActivity watch(String pool) throws Exception {
        RewardStrategiesTest.savePlan(pool, true, RewardStrategiesTest.position("0", "SERVER_API", "", "", 10000));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RewardStrategies.loadRewardVideo(host, pool, pool, pool.toUpperCase(), listener);
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        adId = RewardVideoAdActivity.pendingAd.getId();
        trackedBefore = RewardEndpoints.tracked(adId).size();
        ActivityController<RewardVideoAdActivity> controller = Robolectric.buildActivity(RewardVideoAdActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The tracking pings the backend got for the ad on this screen. */
    private String tracked() {
        List<String> events = RewardEndpoints.tracked(adId);
        return events.subList(trackedBefore, events.size()).toString();
    }

    private static String countdown(Activity activity) {
        TextView view = activity.findViewById(R.id.sj);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "hidden";
    }

    @Test
    public void dspVideoCountsDownReportsItsQuartilesAndEndsOnTheEndCardThatGrantsTheReward() throws Exception {
        RewardVideoAdActivity activity = watch("rewardvideotest4");
        TextView title = activity.findViewById(R.id.qm);
        assertTrue(title.getText().length() > 0);
        assertEquals("30", countdown(activity));

        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals("22", countdown(activity));
        assertEquals("[impression, start, firstQuartile]", tracked());

        ShadowLooper.idleMainLooper(22, TimeUnit.SECONDS);
        assertEquals("[impression, start, firstQuartile, midpoint, thirdQuartile, complete]", tracked());
        Dialog endCard = ShadowDialog.getLatestDialog();
        assertTrue(endCard instanceof RewardDialog && endCard.isShowing());
        assertTrue(completed.isEmpty());

        // Closing the end card closes the screen and tells the caller the video was watched.
        endCard.findViewById(R.id.f8).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("[true]", completed.toString());
    }

    @Test
    public void aPlaybackErrorOffersToPlayAgainFromWhereItStopped() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 0);
            info.scheduleErrorAtOffset(5500, 1, 0);
            return info;
        });
        RewardVideoAdActivity activity = watch("rewardvideotest5");
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof RewardTipDialog && tip.isShowing());
        assertEquals(activity.getString(R.string.ck), ((TextView) tip.findViewById(R.id.pr)).getText().toString());

        // The next try plays (TestBaseApplication's 30 s video).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        tip.findViewById(R.id.ib).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(tip.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("25", countdown(activity));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("24", countdown(activity));
        assertTrue(completed.isEmpty());
    }

    @Test
    public void aPlaybackErrorWithoutNetworkGivesUpAndTellsTheCallerTheVideoWasNotWatched() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 0);
            info.scheduleErrorAtOffset(3500, 1, 0);
            return info;
        });
        RewardVideoAdActivity activity = watch("rewardvideotest6");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.cd), ((TextView) tip.findViewById(R.id.pr)).getText().toString());
        tip.findViewById(R.id.ib).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("[false]", completed.toString());
    }
}
