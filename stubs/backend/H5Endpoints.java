/*
 * Part of the backend stand-in: the app's H5 pages (the HTML files under stubs/backend/h5, served
 * at /h5/<file>) and the endpoint those pages call through the JS bridge.
 */
package backend;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class H5Endpoints {
    /** The days (yyyy-MM-dd) each login token ("lt") signed in on. */
    private static final Map<String, Set<String>> signIns = new HashMap<>();

    static void register() {
        File root = new File(System.getProperty("backend.h5", "stubs/backend/h5"));
        servePages(root, "/h5");

        // The task centre's sign-in button: signs the user in for today, once a day, and answers
        // how many days the user signed in on. Plain JSON, as the page reads it.
        BackendServer.route("/h5/api/sign_in", params -> {
            String lt = params.get("lt");
            if (lt == null || lt.isEmpty()) {
                return new JSONObject().put("code", 1).put("message", "请先登录").toString();
            }
            Set<String> days;
            synchronized (signIns) {
                days = signIns.computeIfAbsent(lt, k -> new HashSet<>());
                days.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            }
            return new JSONObject().put("code", 0)
                    .put("data", new JSONObject().put("user", lt).put("days", days.size())).toString();
        });
    }

    private static void servePages(File dir, String path) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                servePages(file, path + "/" + file.getName());
            } else {
                BackendServer.route(path + "/" + file.getName(),
                        params -> new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
    }
}
