package android.support.shadow.rewardvideo.strategy;

import android.app.Activity;
import android.support.shadow.rewardvideo.listener.RewardStateListener;

import com.android.adsdk.config.SdkUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A reward video asked for as the gold popups and the sleep tab ask (DialogHelper → RewardStrategies). */
@RunWith(RobolectricTestRunner.class)
public class RewardStrategiesTest {
    private final List<Boolean> completed = new ArrayList<>();
    private final List<Integer> statuses = new ArrayList<>();
    private final RewardStateListener listener = new RewardStateListener() {
        @Override
        public void onComplete(boolean verify) {
            completed.add(verify);
        }

        @Override
        public void onStatus(int status) {
            statuses.add(status);
        }
    };

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
    }

    /**
     * A reward pool's plan as the ad polling stores it (the pools here are the tests' own, so the
     * app's polling, which runs on its own timer, leaves them alone).
     */
    public static void savePlan(String pool, boolean onoff, JSONObject... positions) throws Exception {
        JSONObject plan = new JSONObject().put("onoff", onoff).put("interval", "0").put("plan", new JSONArray(positions));
        SdkUtils.putCacheString("cash_strategy_" + pool, plan.toString());
        SdkUtils.putCacheLong("adv_polling_update_time", System.currentTimeMillis());
    }

    public static JSONObject position(String adtype, String mode, String appid, String advid, int weight) throws Exception {
        return new JSONObject().put("adtype", adtype).put("child_adtype", mode).put("appid", appid)
                .put("advid", advid).put("numbers", "1").put("weights", String.valueOf(weight));
    }

    /** Runs what the main looper has due, for a while of real time, without moving its clock. */
    static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void failingNetworkFallsThroughToTheNextWhoseVideoGrantsTheReward() throws Exception {
        // GDT without ids has no ad; Pangle comes next (it is first one time in a million).
        savePlan("rewardvideotest1", true,
                position("A", "SDK", "", "", 1000000),
                position("E", "SDK", "TT_APP_ID", "TT_POS_WEA", 1));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardStrategies.loadRewardVideo(activity, "rewardvideotest1", "rewardvideotest1", "REWARDVIDEOTEST1", listener);
        pump(2000);
        assertTrue(completed.isEmpty());

        // The video plays to its end and is closed: the reward is granted, once.
        ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("statuses " + statuses, "[true]", completed.toString());
        assertTrue(statuses.toString(), statuses.isEmpty());
    }

    @Test
    public void whenEveryNetworkFailsTheCallerHearsNoAdOnceTheTimeoutIsOver() throws Exception {
        savePlan("rewardvideotest2", true,
                position("E", "SDK", "", "", 5000),
                position("A", "SDK", "", "", 5000));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardStrategies.loadRewardVideo(activity, "rewardvideotest2", "rewardvideotest2", "REWARDVIDEOTEST2", listener);
        pump(2000);

        // Two networks: 3 s each.
        ShadowLooper.idleMainLooper(5999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(statuses.isEmpty());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("[0]", statuses.toString());
        assertTrue(completed.isEmpty());
    }

    @Test
    public void aPoolSwitchedOffAnswersStatusOne() throws Exception {
        savePlan("rewardvideotest3", false, position("E", "SDK", "TT_APP_ID", "TT_POS_HABIT", 10000));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardStrategies.loadRewardVideo(activity, "rewardvideotest3", "rewardvideotest3", "REWARDVIDEOTEST3", listener);
        pump(300);

        assertEquals("[1]", statuses.toString());
        assertTrue(completed.isEmpty());
    }
}
