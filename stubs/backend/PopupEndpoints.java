/*
 * Part of the backend stand-in (the app's servers can't be had): the start-up popups' endpoints.
 * Every account may take the new-user red packet once; its popup is offered until it is taken.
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
