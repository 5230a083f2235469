/*
 * Part of the backend stand-in: the drink-reminder settings (ReminderSettings.loadConfig /
 * saveConfig), kept per login token in memory for the run.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

class RemindEndpoints {
    /** Each user's saved reminder config, by login token ("lt"). */
    private static final Map<String, JSONObject> configs = new HashMap<>();

    /** The user's saved config, or for a user who saved none the service's default. */
    static synchronized JSONObject configOf(String lt) throws Exception {
        JSONObject config = configs.get(lt);
        if (config == null) {
            config = new JSONObject()
                    .put("drink_target", 1800)
                    .put("remind_mode", 2)
                    .put("remind_time_type", 1)
                    .put("remind_times_fixed", new JSONObject().put("start", "09:00").put("end", "21:00").put("interval", 90))
                    .put("remind_times", new JSONArray())
                    .put("remind_dates", new JSONArray("[1,1,1,1,1,1,1]"));
        }
        return config;
    }

    static void register() {
        // getConfig: the user's saved config; a user who saved none gets the service's default
        // (09:00-21:00 every 90 minutes, every day, vibrate only, 1800 ml).
        BackendServer.route("/drink_water/index/getConfig", params -> {
            String lt = params.get("lt");
            if (lt == null || lt.isEmpty()) {
                return BackendServer.encoded("-1", "not logged in");
            }
            return BackendServer.encoded("0", configOf(lt));
        });
        // saveConfig: keeps the config the app sent (a JSON object in "config") for the user.
        BackendServer.route("/drink_water/index/saveConfig", params -> {
            String lt = params.get("lt");
            if (lt == null || lt.isEmpty()) {
                return BackendServer.encoded("-1", "not logged in");
            }
            JSONObject config;
            try {
                config = new JSONObject(params.get("config"));
            } catch (Exception e) {
                return BackendServer.encoded("-1", "config is not a JSON object");
            }
            configs.put(lt, config);
            return BackendServer.encoded("0", null);
        });
    }
}
