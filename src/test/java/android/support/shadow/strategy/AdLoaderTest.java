package android.support.shadow.strategy;

import android.support.shadow.bean.GdtUnifiedAdNews;
import android.support.shadow.bean.TTFeedAdNews;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.utils.AdUtils;

import com.selritro.Await;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.PollingEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A slot asks its loader for an ad, as the gold popups and the feed do. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private final List<NewsEntity> delivered = new ArrayList<>();
    private boolean answered;

    private final AdLoader.EntityFilter filter = new AdLoader.EntityFilter() {
        @Override
        public boolean accept(NewsEntity entity) {
            answered = true;
            if (entity != null) {
                delivered.add(entity);
            }
            return true;
        }
    };

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        // The app polls its ad plans a second after it starts, and the answer may land in the next
        // test: the backend plans no slot here, so each slot has only the plan that its test saves.
        PollingEndpoints.adConfig = new JSONObject();
        // The loaders space requests 500 ms apart by the wall clock, which Robolectric starts near
        // 0 for every test: it is set to today, as on a phone.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
    }

    private static AdSlotInfo slot(String key) {
        return new AdSlotInfo(key, key, "null", "null", key, 125, 0);
    }

    /** The ad polling's per-slot plan, as AdvConfigHandler hands it on. */
    private static void savePlan(String serverKey, JSONObject... positions) throws Exception {
        JSONObject plan = new JSONObject().put("onoff", true).put("interval", "0").put("plan", new JSONArray(positions));
        AdUtils.saveCashStrategy(new JSONObject().put("adv_position", new JSONObject().put(serverKey, plan.toString())));
    }

    private static JSONObject position(String adtype, String mode, String appid, String advid, int count, int weight) throws Exception {
        return new JSONObject().put("adtype", adtype).put("child_adtype", mode).put("appid", appid)
                .put("advid", advid).put("numbers", String.valueOf(count)).put("weights", String.valueOf(weight));
    }

    @Test
    public void slotWithoutPlanGetsAnSdkAdFromItsBuiltInNetworks() throws Exception {
        AdLoaderRegistry.getLoader("popwatersign").request(1, slot("popwatersign"), filter);
        Await.until(() -> answered);

        NewsEntity ad = delivered.get(0);
        assertTrue(ad.getClass().getName(), ad instanceof GdtUnifiedAdNews || ad instanceof TTFeedAdNews);
        assertEquals("1", ad.getIsadv());
        assertTrue(ad.getTopic().length() > 0);
        assertNotNull(ad.getLogoimg());
    }

    @Test
    public void failingNetworkFallsThroughToTheDsp() throws Exception {
        // GDT without ids answers "no ad"; the DSP comes next (it is first one time in a million).
        savePlan("sbb_poptask",
                position("A", "SDK", "", "", 1, 1000000),
                position("4", "SERVER_API", "", "", 1, 1));
        AdLoaderRegistry.getLoader("poptask").request(1, slot("poptask"), filter);
        Await.until(() -> answered);

        NewsEntity ad = delivered.get(0);
        assertEquals("1", ad.getIsdsp());
        assertTrue(ad.getTopic(), ad.getAdv_id().startsWith("dsp-"));
    }

    @Test
    public void dspAdsComeFromTheBackendAndSparesWaitInTheSlotCache() throws Exception {
        savePlan("sbb_popsigncash", position("4", "SERVER_API", "", "", 3, 10000));
        AdLoader loader = AdLoaderRegistry.getLoader("popsigncash");
        loader.request(1, slot("popsigncash"), filter);
        Await.until(() -> answered);
        NewsEntity first = delivered.get(0);
        assertEquals("1", first.getIsdsp());
        // The longer of the DSP ad's two texts is its headline and the shorter stays as summary.
        assertTrue(first.getTopic().length() > first.getSummary().length());

        // The two spare ads of the batch are handed out from the cache, without a request.
        NewsEntity second = loader.fetchEntity(slot("popsigncash"));
        NewsEntity third = loader.fetchEntity(slot("popsigncash"));
        assertNotNull(second);
        assertNotNull(third);
        assertTrue(!second.getAdv_id().equals(third.getAdv_id()) && !second.getAdv_id().equals(delivered.get(0).getAdv_id()));
    }
}
