/*
 * Part of the backend stand-in: the endpoints, each doing its work on what the app sent, with the
 * data kept in memory for the run. Paths are the app's ApiUrls: host resource path + endpoint path.
 */
package backend;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class Endpoints {
    /** Tasks the task centre knows, by task_id. */
    private static final Map<String, String> TASKS = new HashMap<>();
    /** "lt|task_id" of each user whose sign tip of a task was opened. */
    private static final Set<String> openedSignTips = new HashSet<>();
    /** Body info by login token ("lt"). */
    private static final Map<String, JSONObject> bodyInfos = new HashMap<>();
    /** Push token by login token. */
    private static final Map<String, String> pushTokens = new HashMap<>();
    private static final String[] BODY_FIELDS = {"sex", "age", "height", "weight", "rhythm", "drink_target"};

    static void register() {
        LoginEndpoints.register();
        PollingEndpoints.register();
        RemindEndpoints.register();
        H5Endpoints.register();
        PopupEndpoints.register();
        AdEndpoints.register();
        RewardEndpoints.register();
        AdReportEndpoints.register();
        WaterEndpoints.register();
        VideoEndpoints.register();
        SleepEndpoints.register();
        TASKS.put("6", "sign in");

        // CalendarReminder.requestSignTip: opens a task's sign tip for the user, once; code "0"
        // tells the app to offer the reminder.
        BackendServer.route("/task/task/open_sign_tip", params -> {
            String taskId = params.get("task_id");
            if (!TASKS.containsKey(taskId)) {
                return BackendServer.encoded("-1", "no such task");
            }
            boolean first = openedSignTips.add(params.get("lt") + "|" + taskId);
            return BackendServer.encoded(first ? "0" : "1", null);
        });

        // RewardStyleManager.fetchStyle: the gold-popup style (tcgg, 2..8) and reward-video style
        // (jlsp, 0..1) of the client's test group, chosen from its client id.
        BackendServer.route("/style/get_style/index", params -> {
            int group = Math.abs(String.valueOf(params.get("")).hashCode());
            return BackendServer.encoded("0", new JSONObject().put("tcgg", 2 + group % 7).put("jlsp", group % 2));
        });

        // BodyInfoApi: the user's body info, all 0 until saved; saving keeps the fields sent.
        BackendServer.route("/drink_water/index/getBodyInfo", params -> {
            JSONObject info = bodyInfos.get(params.get("lt"));
            if (info == null) {
                info = new JSONObject();
                for (String field : BODY_FIELDS) {
                    info.put(field, 0);
                }
            }
            return BackendServer.encoded("0", info);
        });
        BackendServer.route("/drink_water/index/saveBodyInfo", params -> {
            JSONObject info = new JSONObject();
            for (String field : BODY_FIELDS) {
                info.put(field, Integer.parseInt(params.containsKey(field) ? params.get(field) : "0"));
            }
            bodyInfos.put(params.get("lt"), info);
            return BackendServer.encoded("0", null);
        });

        // PushEventHandler.reportToken: replaces the user's push token; token_old must be the one
        // held, unless this is an install's first report (token_old "null").
        BackendServer.route("/task/clientid_report/index", params -> {
            String held = pushTokens.get(params.get("lt"));
            String old = params.get("token_old");
            if (held != null && !"null".equals(old) && !held.equals(old)) {
                return BackendServer.encoded("1", "token_old does not match");
            }
            pushTokens.put(params.get("lt"), params.get("token_new"));
            return BackendServer.encoded("0", null);
        });
    }
}
