/*
 * Part of the backend stand-in: the short-video servers. The feed list and the player's list page
 * through the videos of stubs/backend/videos.json (covers and videos on this stand-in's host),
 * with "startcol" as the cursor the app sends back; the play log, the like/unlike reports and the
 * feed's exposure ("show") report are kept for the run. Replies are plain JSON, as the app parses
 * them.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoEndpoints {
    /** Videos in one page of either list. */
    public static final int PAGE_SIZE = 6;
    private static JSONArray videos;
    /** The play logs received, in order. */
    private static final List<Map<String, String>> playLogs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Likes added by the users' reports, by rowkey. */
    private static final Map<String, Integer> likes = new HashMap<>();
    /** Rowkeys the feed reported as shown. */
    private static final Set<String> shown = Collections.synchronizedSet(new LinkedHashSet<String>());

    static void register() {
        // VideoListRepository.loadPage (the feed) and VideoListApi (the player's next pages).
        BackendServer.route("/xiaoshipin_stream_list/generalflowvideo/video.gp", VideoEndpoints::page);
        BackendServer.route("/xiaoshipin_detail_list/generalvideo/video.gp", VideoEndpoints::page);
        // VideoPlayReport: one play log (a full log, or logtype "1" with the exposures only).
        BackendServer.route("/xiaoshipin_log/NewsLog/dydata", params -> {
            playLogs.add(new HashMap<>(params));
            return status("0");
        });
        // VideoEventReport with ApiUrls.newsPraiseUrl / newsCancelUrl.
        BackendServer.route("/xiaoshipin_log/NewsLog/svdpraise", params -> like(params.get("rowkey"), 1));
        BackendServer.route("/xiaoshipin_log/NewsLog/svdcancel", params -> like(params.get("rowkey"), -1));
        // ShowReporter: JSON {"param": "...", "show": ["250@#videolist@#...@#rowkey@#ufr", ...]};
        // the rowkey is the second-to-last field of each record.
        BackendServer.route("/xiaoshipin_into_screen/EnterScreen/svdshow", params -> {
            JSONArray show = new JSONObject(params.getOrDefault("body", "{}")).optJSONArray("show");
            if (show == null || show.length() == 0) {
                return status("1");
            }
            for (int i = 0; i < show.length(); i++) {
                String[] fields = show.getString(i).split("@#");
                if (fields.length < 2) {
                    return status("1");
                }
                shown.add(fields[fields.length - 2]);
            }
            return status("0");
        });
    }

    private static String status(String status) throws Exception {
        return new JSONObject().put("status", status).toString();
    }

    /** The page after the cursor "startcol" ("" or absent: the first page); an empty page past the end. */
    private static String page(Map<String, String> params) throws Exception {
        JSONArray all = videos();
        int start;
        try {
            start = Math.max(0, Integer.parseInt(params.getOrDefault("startcol", "")));
        } catch (NumberFormatException e) {
            start = 0;
        }
        JSONArray data = new JSONArray();
        for (int i = start; i < all.length() && data.length() < PAGE_SIZE; i++) {
            JSONObject video = new JSONObject(all.getJSONObject(i).toString());
            video.put("zan", String.valueOf(Integer.parseInt(video.getString("zan")) + likesOf(video.getString("rowkey"))));
            video.put("entryinfo", params.getOrDefault("entryinfo", ""));
            data.put(video);
        }
        return new JSONObject().put("status", "0").put("startcol", String.valueOf(start + data.length()))
                .put("data", data).toString();
    }

    private static synchronized String like(String rowkey, int delta) throws Exception {
        if (rowkey == null || rowkey.isEmpty()) {
            return status("1");
        }
        likes.put(rowkey, likesOf(rowkey) + delta);
        return status("0");
    }

    private static synchronized int likesOf(String rowkey) {
        Integer count = likes.get(rowkey);
        return count == null ? 0 : count;
    }

    private static synchronized JSONArray videos() throws Exception {
        if (videos == null) {
            videos = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/videos.json")),
                    StandardCharsets.UTF_8)).getJSONArray("videos");
        }
        return videos;
    }

    /** How many videos the stand-in holds. */
    public static int videoCount() throws Exception {
        return videos().length();
    }

    /** The play logs received so far. */
    public static List<Map<String, String>> playLogs() {
        synchronized (playLogs) {
            return new ArrayList<>(playLogs);
        }
    }

    /** Likes added by reports, for one video. */
    public static int likes(String rowkey) {
        return likesOf(rowkey);
    }

    /** Whether the feed reported this video as shown. */
    public static boolean shown(String rowkey) {
        return shown.contains(rowkey);
    }
}
