/*
 * Part of the backend stand-in: the sleep service (the sleep tab's home with its star bubbles, the
 * start and end of a sleep with its coins and their double, the sleep report) and the music mode
 * (the music list, unlocking a paid track, the tracks themselves). Ratios, bubbles, tracks and the
 * nights every user's report starts with come from stubs/backend/sleep.json; each user, by login
 * token ("lt"), has the sleeps, bubbles, unlocked tracks and coins of this run kept in memory.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SleepEndpoints {
    private static final String BASE = "/weather_sleep";
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static JSONObject config;
    private static final Map<String, User> users = new HashMap<>();

    private static class User {
        /** Start of the sleep going on (ms), 0 when awake. */
        long sleepingSince;
        /** Finished sleeps: {start, end} in ms. */
        final List<long[]> nights = new ArrayList<>();
        /** Coins of the last finished sleep that may still be doubled once. */
        int doubleCoins;
        int coins;
        int stars;
        /** Collections today by bubble: "day|position" -> count. */
        final Map<String, Integer> collected = new HashMap<>();
        final Set<String> unlocked = new HashSet<>();
    }

    /** The user's coins from sleeping and star bubbles in this run. */
    public static synchronized int coins(String lt) {
        User user = users.get(lt);
        return user == null ? 0 : user.coins;
    }

    /** Whether the user is asleep now. */
    public static synchronized boolean sleeping(String lt) {
        User user = users.get(lt);
        return user != null && user.sleepingSince > 0;
    }

    static void register() {
        BackendServer.route(BASE + "/index/index", SleepEndpoints::home);
        BackendServer.route(BASE + "/index/award", SleepEndpoints::award);
        BackendServer.route(BASE + "/index/sleep", SleepEndpoints::sleep);
        BackendServer.route(BASE + "/index/sleepDoubleAward", SleepEndpoints::doubleAward);
        BackendServer.route(BASE + "/index/sleepReport", SleepEndpoints::report);
        BackendServer.route(BASE + "/music_mode/index", SleepEndpoints::musicList);
        BackendServer.route(BASE + "/music_mode/music_fee", SleepEndpoints::musicFee);
        try {
            for (int i = 0; i < config().getJSONArray("music").length(); i++) {
                JSONObject track = config().getJSONArray("music").getJSONObject(i);
                int tone = track.getInt("tone");
                BackendServer.route(BASE + "/music/" + track.getString("file") + ".wav", p -> wav(tone));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized JSONObject config() throws Exception {
        if (config == null) {
            config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/sleep.json")), StandardCharsets.UTF_8));
        }
        return config;
    }

    private static User user(Map<String, String> params) throws Exception {
        String lt = params.get("lt");
        if (lt == null || lt.isEmpty()) {
            return null;
        }
        User user = users.get(lt);
        if (user == null) {
            user = new User();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            JSONArray nights = config().getJSONArray("nights");
            for (int i = 0; i < nights.length(); i++) {
                JSONObject night = nights.getJSONObject(i);
                user.nights.add(new long[]{format.parse(night.getString("start")).getTime(),
                        format.parse(night.getString("end")).getTime()});
            }
            users.put(lt, user);
        }
        return user;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis());
    }

    /** How often a bubble may be collected a day: a direct one (action 2) once more for its double. */
    private static int allowed(JSONObject bubble) {
        return bubble.optInt("action_type") == 2 ? 2 : 1;
    }

    // SleepApi.loadSleepHome: the sleep status (2 = asleep), the ratios, the user's coins and stars,
    // and today's bubbles (is_got once collected).
    private static synchronized String home(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        JSONArray stars = new JSONArray();
        JSONArray bubbles = config().getJSONArray("bubbles");
        for (int i = 0; i < bubbles.length(); i++) {
            JSONObject bubble = new JSONObject(bubbles.getJSONObject(i).toString());
            Integer count = user.collected.get(today() + "|" + bubble.getInt("position_type"));
            stars.put(bubble.put("is_got", count == null ? 0 : 1));
        }
        long now = System.currentTimeMillis();
        JSONObject data = new JSONObject()
                .put("sleep_status", user.sleepingSince > 0 ? 2 : 0)
                .put("star_ratio", config().getInt("star_ratio"))
                .put("coin_ratio", config().getInt("coin_ratio"))
                .put("coin", user.coins)
                .put("star", user.stars)
                .put("start_time", user.sleepingSince / 1000)
                .put("time", user.sleepingSince > 0 ? (now - user.sleepingSince) / 1000 : 0)
                .put("star_list", stars);
        return reply("0", "", data);
    }

    // SleepApi.collectBubble: today's bubble at position_type gives its coins and stars; not while
    // asleep, and no more often than allowed.
    private static synchronized String award(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        if (user.sleepingSince > 0) {
            return reply("1", "睡醒后才能领取星星哦", null);
        }
        JSONArray bubbles = config().getJSONArray("bubbles");
        for (int i = 0; i < bubbles.length(); i++) {
            JSONObject bubble = bubbles.getJSONObject(i);
            if (String.valueOf(bubble.getInt("position_type")).equals(params.get("position_type"))) {
                String key = today() + "|" + bubble.getInt("position_type");
                int count = user.collected.containsKey(key) ? user.collected.get(key) : 0;
                if (count >= allowed(bubble)) {
                    return reply("1", "今天的星星已经领过了", null);
                }
                user.collected.put(key, count + 1);
                user.coins += bubble.getInt("coin");
                user.stars += count == 0 ? bubble.getInt("star") : 0;
                return reply("0", "", new JSONObject().put("add_coin", bubble.getInt("coin")));
            }
        }
        return reply("-1", "没有这个星星", null);
    }

    // SleepRewardApi.reportSleepStatus: type "start" begins a sleep; "end" finishes it, records the
    // night and gives end_coin plus coin_per_ten_minutes for every ten minutes slept (at most
    // max_end_coin), which may then be doubled once.
    private static synchronized String sleep(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        long now = System.currentTimeMillis();
        if ("start".equals(params.get("type"))) {
            if (user.sleepingSince > 0) {
                return reply("1", "已经在睡觉了", null);
            }
            user.sleepingSince = now;
            user.doubleCoins = 0;
            return reply("0", "", new JSONObject().put("add_coin", 0).put("msg", ""));
        }
        if ("end".equals(params.get("type"))) {
            if (user.sleepingSince == 0) {
                return reply("1", "还没有开始睡觉", null);
            }
            long minutes = (now - user.sleepingSince) / 60000;
            int coins = (int) Math.min(config().getInt("max_end_coin"),
                    config().getInt("end_coin") + minutes / 10 * config().getInt("coin_per_ten_minutes"));
            user.nights.add(new long[]{user.sleepingSince, now});
            user.sleepingSince = 0;
            user.coins += coins;
            user.doubleCoins = coins;
            return reply("0", "", new JSONObject().put("add_coin", coins).put("msg", ""));
        }
        return reply("-1", "type 只能是 start 或 end", null);
    }

    // SleepRewardApi.claimCoin: the coins of the last sleep once more.
    private static synchronized String doubleAward(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        if (user.doubleCoins == 0) {
            return reply("1", "没有可以翻倍的金币", null);
        }
        int coins = user.doubleCoins;
        user.doubleCoins = 0;
        user.coins += coins;
        return reply("0", "", new JSONObject().put("add_coin", coins));
    }

    // SleepApi.loadSleepReport: the user's nights by month of falling asleep, newest first.
    private static synchronized String report(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        List<long[]> nights = new ArrayList<>(user.nights);
        nights.sort((a, b) -> Long.compare(b[0], a[0]));
        Map<String, JSONArray> months = new LinkedHashMap<>();
        SimpleDateFormat month = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        SimpleDateFormat date = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        for (long[] night : nights) {
            calendar.setTimeInMillis(night[0]);
            long minutes = (night[1] - night[0]) / 60000;
            JSONObject day = new JSONObject()
                    .put("date", date.format(night[0]))
                    .put("week", WEEK[calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1])
                    .put("start_time", time.format(night[0]))
                    .put("end_time", time.format(night[1]))
                    .put("sleep_time", minutes / 60 + "小时" + minutes % 60 + "分");
            months.computeIfAbsent(month.format(night[0]), k -> new JSONArray()).put(day);
        }
        JSONObject data = new JSONObject()
                .put("sort", new JSONArray(months.keySet()))
                .put("list", new JSONObject(months));
        return reply("0", "", data);
    }

    // SleepApi.loadMusicList: the tracks, with the addresses they are served at; a paid track stays
    // paid (fee) until the user unlocks it.
    private static synchronized String musicList(Map<String, String> params) throws Exception {
        User user = user(params);
        JSONArray tracks = config().getJSONArray("music");
        JSONArray list = new JSONArray();
        String host = "https://localhost:" + BackendServer.PORT + BASE + "/music/";
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject track = tracks.getJSONObject(i);
            String id = track.getString("id");
            list.put(new JSONObject()
                    .put("id", id)
                    .put("music_name", track.getString("music_name"))
                    .put("bg_pic", host + track.getString("file") + ".png")
                    .put("music_file", host + track.getString("file") + ".wav")
                    .put("m_icon", host + track.getString("file") + "_m.png")
                    .put("s_icon", host + track.getString("file") + "_s.png")
                    .put("fee", track.getBoolean("fee") && (user == null || !user.unlocked.contains(id))));
        }
        return reply("0", "", list);
    }

    // SleepApi.submitMusicPlay: unlocks a paid track for the user.
    private static synchronized String musicFee(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        JSONArray tracks = config().getJSONArray("music");
        for (int i = 0; i < tracks.length(); i++) {
            if (tracks.getJSONObject(i).getString("id").equals(params.get("music_id"))) {
                user.unlocked.add(params.get("music_id"));
                return reply("0", "", null);
            }
        }
        return reply("-1", "没有这首音乐", null);
    }

    /**
     * One second of a tone as an 8 kHz, 8-bit mono WAV. The server answers with text, so every
     * byte is kept below 0x80, where UTF-8 leaves it as it is: the sizes are chosen so, and the
     * wave swings around 64 instead of the usual 128.
     */
    private static String wav(int tone) {
        int rate = 8000;
        StringBuilder out = new StringBuilder();
        out.append("RIFF").append(le(36 + rate)).append("WAVEfmt ").append(le(16))
                .append((char) 1).append((char) 0).append((char) 1).append((char) 0)
                .append(le(rate)).append(le(rate)).append((char) 1).append((char) 0).append((char) 8).append((char) 0)
                .append("data").append(le(rate));
        for (int i = 0; i < rate; i++) {
            out.append((char) (64 + (int) Math.round(40 * Math.sin(2 * Math.PI * tone * i / rate))));
        }
        return out.toString();
    }

    private static String le(int value) {
        return new String(new char[]{(char) (value & 0xff), (char) (value >> 8 & 0xff),
                (char) (value >> 16 & 0xff), (char) (value >>> 24)});
    }

    private static String reply(String code, String message, Object data) throws Exception {
        JSONObject plain = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            plain.put("data", data);
        }
        return new JSONObject().put("code", Codec.encode(plain.toString())).toString();
    }
}
