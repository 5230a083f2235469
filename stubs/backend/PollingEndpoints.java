/*
 * Part of the backend stand-in: the config polling and ad polling endpoints, which answer the
 * config this stand-in holds as plain JSON, and the log endpoints, which record what the app
 * uploads. Data is kept in memory for the run.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PollingEndpoints {

    /** The app config that /polling/app-control/polling.config answers; a test may change it. */
    public static JSONObject config;
    /** The ad config that /adpolling/app-adcontrol/advpolling.config answers: one in-house (dsp)
     * ad per position. */
    public static JSONObject adConfig;
    /** Log entries received, by endpoint path, oldest first. */
    private static final Map<String, List<String>> received = new HashMap<>();

    static void register() {
        config = defaultConfig();
        adConfig = defaultAdConfig();

        // QueuePollingManager: the app config for an app (apptypeid) on a device (deviceid).
        BackendServer.route("/polling/app-control/polling.config", params -> {
            requireDevice(params);
            return config.toString();
        });

        // AdvPollingManager: the ad strategy of each ad position.
        BackendServer.route("/adpolling/app-adcontrol/advpolling.config", params -> {
            requireDevice(params);
            return adConfig.toString();
        });

        // OpenWayReporter: one opening of the app, with the way it was opened.
        BackendServer.route("/bddonline/apppubliclogs/open", params -> {
            if (!params.containsKey("openway")) {
                return BackendServer.encoded("-1", "no openway");
            }
            record("/bddonline/apppubliclogs/open", new JSONObject(params).toString());
            return BackendServer.encoded("0", null);
        });

        // PendingEventUploader and PendingLogUploader: a gzipped batch {"param": {...}, "logs": [...]}.
        for (String path : new String[]{"/bddbuttons/apppubliclogs/button", "/bddappact/apppubliclogs/activity"}) {
            BackendServer.route(path, params -> {
                JSONObject batch = new JSONObject(params.get("body"));
                batch.getJSONObject("param").getString("deviceid");
                JSONArray logs = batch.getJSONArray("logs");
                for (int i = 0; i < logs.length(); i++) {
                    record(path, logs.getString(i));
                }
                return new JSONObject().put("status", "0").toString();
            });
        }
    }

    /** The log entries received at path so far. */
    public static synchronized List<String> received(String path) {
        List<String> entries = received.get(path);
        return entries == null ? Collections.<String>emptyList() : new ArrayList<>(entries);
    }

    private static synchronized void record(String path, String entry) {
        List<String> entries = received.get(path);
        if (entries == null) {
            entries = new ArrayList<>();
            received.put(path, entries);
        }
        entries.add(entry);
    }

    private static void requireDevice(Map<String, String> params) {
        if (params.get("apptypeid") == null || params.get("deviceid") == null) {
            throw new IllegalArgumentException("apptypeid and deviceid are required");
        }
    }

    /** Every feature on, audit mode off. */
    public static JSONObject defaultConfig() {
        try {
            return new JSONObject()
                    .put("polling_interval", 300)
                    .put("protocol_validates_domain", new JSONArray().put("localhost").toString())
                    .put("small_video", new JSONObject().put("onoff", true))
                    .put("app_audit", new JSONObject().put("onoff", false))
                    .put("popup_btn_style", new JSONObject().put("info_bg", "#FF8A00").put("info_font", "#FFFFFF")
                            .put("bonus_bg", "#FFE14D").put("bonus_font", "#8B4500"))
                    .put("popup_keep_walking", new JSONArray().put(new JSONObject().put("id", "1")
                            .put("img", "https://localhost:18443/h5/popup.png")
                            .put("url", "https://localhost:18443/h5/make_money.html")
                            .put("popup_type", "2").put("num", "1").put("open_type", "1")))
                    .put("local_push_config", new JSONObject().put("url", "").put("go_where", "1")
                            .put("onoff", true).put("text", "该喝水啦，喝一杯水领金币"))
                    .put("alibc_guide", new JSONObject().put("url", "").put("onoff", false))
                    .put("app_bottom_channel", new JSONObject().put("onoff", true))
                    .put("sleeping_mode_enter", new JSONObject().put("onoff", true))
                    .put("sleeping_mode_txt", new JSONArray().put("早点睡，明天喝水更有精神").put("睡前喝一小口水"))
                    .put("dsp_number", new JSONObject().put("number", 10));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject defaultAdConfig() {
        try {
            JSONObject positions = new JSONObject();
            for (String position : new String[]{"sbb_rewardvideolucky", "sbb_pbvideolist", "sbb_shakevideo",
                    "sbb_popluckycash", "sbb_bighome", "sbb_rewardvideosign", "sbb_popsigncash",
                    "sbb_rewardvideotask", "sbb_poptask", "bdd_bsdhjlsp_cash", "sbb_popwaterchange",
                    "sbb_popwatersign", "sbb_popwaterarrive", "sbb_hsdhvideo", "sbb_pophabit",
                    "sbb_rewardvideohabit", "sbb_rewardvideowea", "sbb_popweather", "sbb_rewardvideomed",
                    "sbb_rewardvideosle"}) {
                // Every position is the in-house ad through the server API (the only mode the
                // app's loaders take besides the SDKs); a reward-video pool's in the app's terms,
                // adtype "0" (dsp2).
                boolean reward = position.contains("rewardvideo") || position.equals("sbb_hsdhvideo")
                        || position.equals("bdd_bsdhjlsp_cash");
                positions.put(position, new JSONObject().put("onoff", true).put("interval", "0")
                        .put("plan", new JSONArray().put(new JSONObject().put("adtype", reward ? "0" : "dsp").put("numbers", "1")
                                .put("appid", "").put("advid", position).put("child_adtype", "SERVER_API")
                                .put("shield_code", "").put("adv_kind", "1").put("weights", "100"))));
            }
            return new JSONObject().put("adv_polling_interval", 300)
                    .put("advs", new JSONObject().put("adv_position", positions));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
