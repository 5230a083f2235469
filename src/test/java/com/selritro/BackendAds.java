package com.selritro;

import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.strategy.AdLoader;
import android.support.shadow.strategy.AdLoaderRegistry;
import android.support.shadow.utils.AdUtils;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import backend.BackendServer;

/** The ad servers' ads from the backend stand-in, as a slot planned for one of them alone gets them. */
public class BackendAds {

    /** One ad of the DSP's list (backend/ads.json), by its adv_id. */
    public static NewsEntity dsp(String advId) throws Exception {
        return get("4", "popsigncash", advId);
    }

    /** One ad of the union's list (backend/ads.json), by its adv_id. */
    public static NewsEntity union(String advId) throws Exception {
        return get("1", "poptask", advId);
    }

    /** The backend stand-in runs, and the app's clock shows today. */
    public static void startBackend() throws Exception {
        BackendServer.start();
        // The loaders space requests by the wall clock, which Robolectric starts near 0.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
    }

    private static NewsEntity get(String adtype, String slotName, String advId) throws Exception {
        startBackend();
        JSONObject position = new JSONObject().put("adtype", adtype).put("child_adtype", "SERVER_API")
                .put("numbers", "3").put("weights", "10000");
        JSONObject plan = new JSONObject().put("onoff", true).put("interval", "0").put("plan", new JSONArray().put(position));
        AdUtils.saveCashStrategy(new JSONObject().put("adv_position", new JSONObject().put("sbb_" + slotName, plan.toString())));

        AdSlotInfo slot = new AdSlotInfo(slotName, slotName, "null", "null", slotName, 125, 0);
        AdLoader loader = AdLoaderRegistry.getLoader(slotName);
        // Taken from the slot's cache, which the loader fills from the backend in the background,
        // until the ad comes round (the cache may still hold ads of an earlier request).
        final NewsEntity[] found = new NewsEntity[1];
        Await.until(() -> {
            NewsEntity ad = loader.fetchEntity(slot);
            if (ad != null && advId.equals(ad.getAdv_id())) {
                found[0] = ad;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
