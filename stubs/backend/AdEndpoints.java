/*
 * Part of the backend stand-in: the app's own ad servers (AdService). The DSP cache and realtime
 * requests and the union request each hand out as many ads as the app asks for, taken in turn
 * from the small lists in stubs/backend/ads.json (reward-video slots get the video ads), and a
 * paging token the app sends back next time.
 * Replies are plain JSON, as the ad SDK's Gson converter reads them.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

class AdEndpoints {
    private static JSONObject ads;
    /** Next ad of each list to hand out, by list and page type, so each slot goes round its list. */
    private static final Map<String, Integer> next = new HashMap<>();
    /** Requests served per endpoint; the paging token counts them. */
    private static final Map<String, Integer> served = new HashMap<>();

    static void register() {
        // CacheAdRequest / RealtimeAdRequest: form with adcount and pgtype; answers InformationEntity.
        BackendServer.route("/appnative/appcache", params -> dspAds("appcache", params));
        BackendServer.route("/appnative/appinstant", params -> dspAds("appinstant", params));
        // AdFetcher: form field paramjson holding the slot's JSON (adcount, slotid); answers NewsListResult.
        BackendServer.route("/union/api", params -> {
            JSONObject request = new JSONObject(params.getOrDefault("paramjson", "{}"));
            JSONArray list = take("union", request.optString("slotid"), count(request.optString("adcount")));
            return new JSONObject().put("newsList", list).put("nextToken", token("union")).toString();
        });
    }

    private static String dspAds(String endpoint, Map<String, String> params) throws Exception {
        // A reward-video slot (its slot id in paramjson names a "rewardvideo" pool, as the app's
        // reward pools do) gets the video ads of "dsp_reward".
        JSONObject slot = new JSONObject(params.getOrDefault("paramjson", "{}"));
        boolean reward = slot.optString("slotid").toLowerCase().contains("rewardvideo");
        String listName = reward ? "dsp_reward" : "dsp";
        JSONArray list = take(listName, params.get("pgtype"), count(params.get("adcount")));
        return new JSONObject().put("stat", "1").put("count", String.valueOf(list.length()))
                .put("data", list).put("callback_params", token(endpoint)).toString();
    }

    /** The asked count; a request that names none ("null" or absent) gets one ad. */
    private static int count(String adcount) {
        try {
            return Math.max(1, Integer.parseInt(adcount));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static synchronized JSONArray take(String listName, String slot, int count) throws Exception {
        JSONArray list = ads().getJSONArray(listName);
        String key = listName + "|" + slot;
        int start = next.getOrDefault(key, 0);
        JSONArray taken = new JSONArray();
        for (int i = 0; i < count; i++) {
            taken.put(new JSONObject(list.getJSONObject((start + i) % list.length()).toString()));
        }
        next.put(key, (start + count) % list.length());
        return taken;
    }

    private static synchronized String token(String endpoint) {
        int n = served.getOrDefault(endpoint, 0) + 1;
        served.put(endpoint, n);
        return endpoint + "-" + n;
    }

    private static synchronized JSONObject ads() throws Exception {
        if (ads == null) {
            ads = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/ads.json")), StandardCharsets.UTF_8));
        }
        return ads;
    }
}
