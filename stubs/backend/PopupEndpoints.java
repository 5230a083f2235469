/*
 * Part of the backend stand-in (the app's servers can't be had): the start-up popups' endpoints.
 * Every account may take the new-user red packet once; its popup is offered until it is taken.
 * The update server offers the newest release (none until one is published) to older versions,
 * with its package to download.
 */
package backend;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PopupEndpoints {
    /** What the new-user red packet holds. */
    public static final String NEW_USER_BONUS = "0.30元";

    /** Accounts (accid) that took the new-user red packet. */
    private static final Set<String> rewarded = new HashSet<>();

    /** The newest release: update2v, des, update_type; null while none is published. */
    private static JSONObject release;

    /** Publishes a release; its package is served from then on. */
    public static synchronized void publish(String version, String description, String updateType) throws Exception {
        String path = "/type_up_version/apk/waterbaby-" + version + ".apk";
        release = new JSONObject().put("update2v", version).put("des", description)
                .put("update_type", updateType).put("url", "https://localhost:" + BackendServer.PORT + path);
        BackendServer.route(path, p -> "package of version " + version);
    }

    /** Withdraws the published release. */
    public static synchronized void withdraw() {
        release = null;
    }

    static void register() {
        // MainDialogManager.requestNewUserDialog: "1" while the account of lt may still take the
        // red packet.
        BackendServer.route("/huodong/get_popup/get_new_people", p -> {
            String accid = LoginEndpoints.accidOf(p.get("lt"));
            if (accid == null) {
                return BackendServer.encoded("1", null);
            }
            return BackendServer.encoded("0", new JSONObject()
                    .put("new_people_popup_display", rewarded(accid) ? "0" : "1"));
        });
        // MainDialogManager.fetchBonus (the red packet opened): hands the bonus out once.
        BackendServer.route("/freshreward/Get_reward/getFreshReward", PopupEndpoints::freshReward);
        // UpdateChecker: the newest release when it is newer than the app's version, else no data.
        BackendServer.route("/type_up_version/androidupdate/android", PopupEndpoints::update);
    }

    private static synchronized String update(Map<String, String> p) throws Exception {
        if (release == null || compare(release.getString("update2v"), p.get("version")) <= 0) {
            return BackendServer.encoded("0", null);
        }
        return BackendServer.encoded("0", release);
    }

    /** Compares dotted version names number by number. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    private static synchronized boolean rewarded(String accid) {
        return rewarded.contains(accid);
    }

    private static synchronized String freshReward(Map<String, String> p) throws Exception {
        String accid = LoginEndpoints.accidOf(p.get("lt"));
        if (accid == null) {
            return BackendServer.encoded("1", null);
        }
        if (!rewarded.add(accid)) {
            return BackendServer.encoded("2", null);
        }
        return BackendServer.encoded("0", new JSONObject().put("bonus", NEW_USER_BONUS));
    }
}
