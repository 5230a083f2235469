/*
 * Part of the backend stand-in: the reward-video ad server's tracking. The DSP reward ads
 * (stubs/backend/ads.json, list "dsp_reward", handed out by AdEndpoints to reward-video slots)
 * name tracking URLs here; each ping is recorded by ad id and event, in the order it came.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardEndpoints {
    private static final Map<String, List<String>> tracked = new HashMap<>();

    static void register() {
        BackendServer.route("/ad/track", params -> {
            record(params.get("ad"), params.get("ev"));
            return "ok";
        });
    }

    private static synchronized void record(String adId, String event) {
        List<String> events = tracked.get(adId);
        if (events == null) {
            events = new ArrayList<>();
            tracked.put(adId, events);
        }
        events.add(event);
    }

    /** The tracking events received for an ad so far. */
    public static synchronized List<String> tracked(String adId) {
        List<String> events = tracked.get(adId);
        return events == null ? new ArrayList<String>() : new ArrayList<>(events);
    }
}
