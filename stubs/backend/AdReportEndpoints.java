/*
 * Part of the backend stand-in: the ad SDK's report servers and the advertised app's download.
 * Every report the app sends is recorded, by path, with the fields it carried (a test reads them
 * with received(path)): the SDK's own logs (apppubliclogs: show, click, request, return, download
 * status) and the DSP monitor URLs that backend/ads.json gives its ads (show, inview, click,
 * download; the event is in the form field "Status") and the union ads' report and monitor URLs
 * (/ad/report/union, its show and click), and the VAST tracking URLs (/ad/report/vast, the event in
 * "event"). The download ad's package,
 * backend/ad/lemonwater.apk, is a small APK made from backend/ad/lemonwater.xml with
 * `aapt package -M lemonwater.xml -I framework-res.apk -F lemonwater.apk`: a manifest only, so the
 * package manager can read its package name.
 */
package backend;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdReportEndpoints {
    private static final Map<String, List<Map<String, String>>> received = new HashMap<>();

    static void register() {
        for (String log : new String[]{"sdkshow", "sdkclick", "sdkrequest", "sdknewrequest", "sdkreturn", "sdkdownload"}) {
            record("/apppubliclogs/" + log);
        }
        for (String event : new String[]{"show", "inview", "click", "download"}) {
            record("/ad/report/dsp/" + event);
        }
        // The union ads' report URL (each event) and their monitor URLs (show; click, with the
        // touch filled into its macros).
        record("/ad/report/union");
        record("/ad/report/union/show");
        record("/ad/report/union/click");
        // The VAST tracking URLs of a video ad (its creative view, quartiles, click), by event.
        record("/ad/report/vast");
        BackendServer.file("/ad/apk/lemonwater.apk", Paths.get("stubs/backend/ad/lemonwater.apk"));
    }

    private static void record(String path) {
        BackendServer.route(path, params -> {
            synchronized (received) {
                received.computeIfAbsent(path, p -> new ArrayList<>()).add(params);
            }
            return "{\"ret\":0}";
        });
    }

    /** The reports received at a path so far, oldest first. */
    public static List<Map<String, String>> received(String path) {
        synchronized (received) {
            return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
        }
    }
}
