/*
 * Part of the backend stand-in: the drink-water service (the water home, drinking a cup, today's
 * and the week's records, the lucky bubbles and the daily-target reward), the weather service with
 * its lucky-money red packets, and the user's coins (the bonus service). Each user, by login token
 * ("lt"), has the drinks and rewards of this run kept in memory; totals, records and coins are
 * computed from them. The location service names the province, city and county nearest to the
 * position the app sends.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WaterEndpoints {
    /** Drinking gives coins once per this many seconds (the pickup countdown). */
    static final int PICKUP_SECONDS = 30 * 60;
    /** Coins of a drink when the pickup countdown is over. */
    static final int DRINK_COINS = 30;
    /** Coins of the daily-target reward. */
    static final int TARGET_COINS = 100;
    /** A drink this soon after the last one is refused; a test may change it. */
    public static int drinkGapSeconds = 10;
    /** Today's lucky bubbles: id -> coins. */
    private static final int[][] BUBBLES = {{1, 20}, {2, 30}, {3, 50}};
    /** Today's red packets: id, type, coins. */
    private static final Object[][] PACKETS = {{"w1", 1, 10}, {"w2", 1, 20}, {"w3", 2, 30}};
    private static final String[] WEATHER = {"晴", "多云", "小雨"};
    /** The places the location service knows: province, city, county, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"北京市", "北京市", "东城区", 39.93, 116.42}, {"上海市", "上海市", "黄浦区", 31.23, 121.48},
            {"广东省", "广州市", "天河区", 23.13, 113.33}, {"广东省", "深圳市", "南山区", 22.53, 113.93},
            {"浙江省", "杭州市", "西湖区", 30.26, 120.13}, {"四川省", "成都市", "武侯区", 30.64, 104.04},
            {"湖北省", "武汉市", "武昌区", 30.55, 114.32}};

    private static final Map<String, User> users = new HashMap<>();

    private static class Drink {
        final long at;
        final int volume;
        final boolean reward;

        Drink(long at, int volume, boolean reward) {
            this.at = at;
            this.volume = volume;
            this.reward = reward;
        }
    }

    private static class User {
        final List<Drink> drinks = new ArrayList<>();
        int coins;
        int cup = 200;
        long nextPickupAt;
        /** Things got, each once a day: "day|bubble|id", "day|target", "day|packet|id", "day|double|id". */
        final Set<String> got = new HashSet<>();
    }

    /** The user's coins now. */
    public static synchronized int coins(String lt) {
        User user = users.get(lt);
        return user == null ? 0 : user.coins;
    }

    /** Coins the user earned elsewhere (the app's other tasks), as a test gives them. */
    public static synchronized void addCoins(String lt, int coins) {
        user(Collections.singletonMap("lt", lt)).coins += coins;
    }

    static void register() {
        BackendServer.route("/drink_water/index/index", WaterEndpoints::home);
        BackendServer.route("/drink_water/index/drink", WaterEndpoints::drink);
        BackendServer.route("/drink_water/index/drinkRecord", WaterEndpoints::drinkRecord);
        BackendServer.route("/drink_water/index/award", WaterEndpoints::award);
        BackendServer.route("/drink_water/index/drinkRecordDetail", WaterEndpoints::recordDetail);
        BackendServer.route("/weather/index/index", WaterEndpoints::weather);
        BackendServer.route("/weather/index/award", WaterEndpoints::luckyMoney);
        BackendServer.route("/weather/index/moreWeather", WaterEndpoints::moreWeather);
        BackendServer.route("/bonus/select_bonus/index", WaterEndpoints::bonus);
        BackendServer.route("/dingwei/pubTool/getPos", WaterEndpoints::position);
    }

    /** The logged-in user of the request, made on first use; null without a login token. */
    private static User user(Map<String, String> params) {
        String lt = params.get("lt");
        if (lt == null || lt.isEmpty()) {
            return null;
        }
        User user = users.get(lt);
        if (user == null) {
            user = new User();
            users.put(lt, user);
        }
        return user;
    }

    private static String day(long at) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(at);
    }

    private static int target(Map<String, String> params) throws Exception {
        return RemindEndpoints.configOf(params.get("lt")).optInt("drink_target", 1800);
    }

    /** ml drunk on the day of at. */
    private static int volumeOn(User user, long at) {
        int volume = 0;
        for (Drink drink : user.drinks) {
            if (day(drink.at).equals(day(at))) {
                volume += drink.volume;
            }
        }
        return volume;
    }

    private static long daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTimeInMillis();
    }

    // WaterRepository.loadWaterHome: today's amount against the target, the cup, the countdowns,
    // the bubbles not yet claimed, the score of the last week and month, the reminder config.
    private static synchronized String home(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        long now = System.currentTimeMillis();
        String today = day(now);
        int target = target(params);
        long lastDrink = user.drinks.isEmpty() ? 0 : user.drinks.get(user.drinks.size() - 1).at;
        JSONArray bubbles = new JSONArray();
        for (int[] bubble : BUBBLES) {
            if (!user.got.contains(today + "|bubble|" + bubble[0])) {
                bubbles.put(new JSONObject().put("id", bubble[0]).put("type", 1).put("coin", bubble[1]));
            }
        }
        int week = 0;
        int month = 0;
        int reachDays = 0;
        for (int i = 0; i < 30; i++) {
            int volume = volumeOn(user, daysAgo(i));
            month += volume;
            week += i < 7 ? volume : 0;
            reachDays += volume >= target ? 1 : 0;
        }
        JSONObject data = new JSONObject()
                .put("drink_target", target)
                .put("single_volume", user.cup)
                .put("drink_volume", volumeOn(user, now))
                .put("pickup_time", Math.max(0, (user.nextPickupAt - now + 999) / 1000))
                .put("button_count_down_time", Math.max(0, (lastDrink + drinkGapSeconds * 1000L - now + 999) / 1000))
                .put("invitation_description", "")
                .put("banner", new JSONArray())
                .put("score", new JSONObject().put("month_avg", month / 30).put("week_avg", week / 7).put("reach_days", reachDays))
                .put("luck_bubble", bubbles)
                .put("config", RemindEndpoints.configOf(params.get("lt")).toString());
        return reply("0", "", data);
    }

    // WaterRepository.reportCustomDrink: records a drink of the cup sent, which becomes the user's
    // cup; coins when the pickup countdown is over (then it starts again). Code 3 refuses a drink
    // too soon after the last one or without a cup.
    private static synchronized String drink(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        int volume = parseInt(params.get("custom_drink_volume"));
        long now = System.currentTimeMillis();
        if (volume <= 0) {
            return reply("3", "请先选择杯子", null);
        }
        if (!user.drinks.isEmpty() && now - user.drinks.get(user.drinks.size() - 1).at < drinkGapSeconds * 1000L) {
            return reply("3", "喝得太快啦，歇一会儿再喝吧", null);
        }
        boolean reward = now >= user.nextPickupAt;
        int coins = reward ? DRINK_COINS : 0;
        if (reward) {
            user.nextPickupAt = now + PICKUP_SECONDS * 1000L;
            user.coins += coins;
        }
        user.drinks.add(new Drink(now, volume, reward));
        user.cup = volume;
        return reply("0", "", new JSONObject().put("add_coin", coins));
    }

    // WaterRepository.loadDrinkRecord: today's drinks (newest first), the week by day, and the
    // daily-target reward's state (1 can be claimed, 2 target not reached, 3 claimed).
    private static synchronized String drinkRecord(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        long now = System.currentTimeMillis();
        String today = day(now);
        int target = target(params);
        JSONArray todayRecord = new JSONArray();
        int count = 0;
        for (int i = user.drinks.size() - 1; i >= 0; i--) {
            Drink drink = user.drinks.get(i);
            if (day(drink.at).equals(today)) {
                todayRecord.put(new JSONObject().put("time", new SimpleDateFormat("HH:mm", Locale.US).format(drink.at))
                        .put("is_reward", drink.reward ? 1 : 0).put("volume", drink.volume));
                count++;
            }
        }
        JSONArray weekRecord = new JSONArray();
        for (int i = 6; i >= 0; i--) {
            long at = daysAgo(i);
            int volume = volumeOn(user, at);
            weekRecord.put(new JSONObject().put("date", new SimpleDateFormat("MM-dd", Locale.US).format(at))
                    .put("volume", volume).put("is_reach", volume >= target ? 1 : 0)
                    .put("is_receive_reward", user.got.contains(day(at) + "|target") ? 1 : 0));
        }
        boolean claimed = user.got.contains(today + "|target");
        int status = claimed ? 3 : volumeOn(user, now) >= target ? 1 : 2;
        JSONObject data = new JSONObject()
                .put("today_record", todayRecord)
                .put("week_record", weekRecord)
                .put("drink_record_count", count)
                .put("drink_target_num", (target + user.cup - 1) / user.cup)
                .put("today_reward_status", status)
                .put("receive_reward_status", claimed ? 1 : 0);
        return reply("0", "", data);
    }

    // WaterRepository.reportDrink: type 1 claims today's lucky bubble bid (doubled with is_double
    // 1), type 2 the daily-target reward once the target is reached; each once a day.
    private static synchronized String award(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        long now = System.currentTimeMillis();
        String today = day(now);
        int coins = 0;
        String type = params.get("type");
        if ("1".equals(type)) {
            for (int[] bubble : BUBBLES) {
                if (String.valueOf(bubble[0]).equals(params.get("bid"))) {
                    coins = bubble[1] * ("1".equals(params.get("is_double")) ? 2 : 1);
                }
            }
            if (coins == 0) {
                return reply("1", "没有这个泡泡", null);
            }
            if (!user.got.add(today + "|bubble|" + params.get("bid"))) {
                return reply("2", "这个泡泡已经领过了", null);
            }
        } else if ("2".equals(type)) {
            if (volumeOn(user, now) < target(params)) {
                return reply("2", "达标后可领取", null);
            }
            if (!user.got.add(today + "|target")) {
                return reply("3", "今天的达标奖励已经领过了", null);
            }
            coins = TARGET_COINS;
        } else {
            return reply("1", "type 不对", null);
        }
        user.coins += coins;
        return reply("0", "", new JSONObject().put("add_coin", coins));
    }

    // WaterRepository.loadRewardInfo: the target, today's amount and the week's amounts by day.
    private static synchronized String recordDetail(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        JSONArray list = new JSONArray();
        for (int i = 6; i >= 0; i--) {
            long at = daysAgo(i);
            list.put(new JSONObject().put("volume", volumeOn(user, at)).put("date", new SimpleDateFormat("MM-dd", Locale.US).format(at)));
        }
        return reply("0", "", new JSONObject().put("drink_target", target(params))
                .put("drink_volume", volumeOn(user, System.currentTimeMillis())).put("drink_record_list", list));
    }

    /** The day's weather of an area, the same for everyone asking that day: 0 sunny, 1 cloudy, 2 rain. */
    private static int weatherOf(String area, long at) {
        return Math.abs((area + day(at)).hashCode()) % WEATHER.length;
    }

    private static String area(Map<String, String> params) {
        for (String key : new String[]{"country", "city", "province"}) {
            String value = params.get(key);
            if (value != null && !value.isEmpty() && !"null".equals(value)) {
                return value;
            }
        }
        return "本地";
    }

    // WaterDataLoader.loadHomeData: today's weather where the user is, the day's red packets (got
    // or not, for a logged-in user) and the seconds until the next hour, when new ones may come.
    private static synchronized String weather(Map<String, String> params) throws Exception {
        User user = user(params);
        long now = System.currentTimeMillis();
        String area = area(params);
        int weather = weatherOf(area, now);
        JSONArray packets = new JSONArray();
        for (Object[] packet : PACKETS) {
            boolean got = user != null && user.got.contains(day(now) + "|packet|" + packet[0]);
            packets.put(new JSONObject().put("id", packet[0]).put("type", packet[1]).put("coin", packet[2]).put("is_got", got ? 1 : 0));
        }
        Calendar calendar = Calendar.getInstance();
        int toNextHour = 3600 - calendar.get(Calendar.MINUTE) * 60 - calendar.get(Calendar.SECOND);
        JSONObject data = new JSONObject()
                .put("weather", new JSONObject().put("weather_status", weather + 1).put("country", area)
                        .put("weather_status_str", WEATHER[weather]).put("low", 12 + weather).put("height", 24 - 3 * weather))
                .put("lucky_pickup_time", toNextHour)
                .put("lucky_money", packets);
        return reply("0", "", data);
    }

    // WaterDataLoader.doubleLuckyMoney: is_double 0 gets a red packet of today, is_double 1 gets
    // its coins once more (after its reward video); each once.
    private static synchronized String luckyMoney(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        Object[] packet = null;
        for (Object[] candidate : PACKETS) {
            if (candidate[0].equals(params.get("id"))) {
                packet = candidate;
            }
        }
        if (packet == null) {
            return reply("1", "没有这个红包", null);
        }
        String today = day(System.currentTimeMillis());
        boolean got = user.got.contains(today + "|packet|" + packet[0]);
        if ("1".equals(params.get("is_double"))) {
            if (!got) {
                return reply("3", "请先领取红包", null);
            }
            if (!user.got.add(today + "|double|" + packet[0])) {
                return reply("2", "已经翻倍过了", null);
            }
        } else if (!user.got.add(today + "|packet|" + packet[0])) {
            return reply("2", "红包已经领过了", null);
        }
        int coins = (Integer) packet[2];
        user.coins += coins;
        return reply("0", "", new JSONObject().put("add_coin", coins));
    }

    // The week forecast (WeatherBean): today's weather in detail and the next seven days.
    private static synchronized String moreWeather(Map<String, String> params) throws Exception {
        long now = System.currentTimeMillis();
        String area = area(params);
        int weather = weatherOf(area, now);
        JSONObject today = new JSONObject().put("country", area).put("height", String.valueOf(24 - 3 * weather))
                .put("low", String.valueOf(12 + weather)).put("pm25", "35").put("wd", "东南风").put("cur_wind_power", "2级")
                .put("curhumidity", "60%").put("cur_sunrise_time", "06:12").put("cur_sunset_time", "18:40")
                .put("weather_status_str", WEATHER[weather]).put("weather_status", String.valueOf(weather + 1));
        JSONArray week = new JSONArray();
        String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        for (int i = 0; i < 7; i++) {
            long at = daysAgo(-i);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(at);
            int w = weatherOf(area, at);
            week.put(new JSONObject().put("date", new SimpleDateFormat("MM-dd", Locale.US).format(at))
                    .put("week", names[calendar.get(Calendar.DAY_OF_WEEK) - 1])
                    .put("low", String.valueOf(12 + w)).put("height", String.valueOf(24 - 3 * w)).put("img_url", ""));
        }
        return reply("0", "", new JSONObject().put("today_weather", today).put("week_weather", week));
    }

    // MineCoinTracker: the user's coins and what they are worth (10000 coins = 1 yuan).
    private static synchronized String bonus(Map<String, String> params) throws Exception {
        User user = user(params);
        if (user == null) {
            return reply("-1", "请先登录", null);
        }
        return reply("0", "", new JSONObject().put("coin", user.coins).put("money", Math.round(user.coins / 100.0) / 100.0));
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** {"code": encoded {"code", "message", "data"}}, as ParamEncryptor.decryptCode reads it. */
    // LocationHelper.requestLocation: the known place nearest to lat/lng; none without a position.
    private static String position(Map<String, String> params) throws Exception {
        double lat, lng;
        try {
            lat = Double.parseDouble(params.get("lat"));
            lng = Double.parseDouble(params.get("lng"));
        } catch (RuntimeException e) {
            return reply("-1", "无法定位", null);
        }
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double dLat = lat - (Double) place[3], dLng = lng - (Double) place[4];
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = place;
            }
        }
        return reply("0", "", new JSONObject().put("province", nearest[0]).put("city", nearest[1]).put("country", nearest[2]));
    }

    private static String reply(String code, String message, Object data) throws Exception {
        JSONObject plain = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            plain.put("data", data);
        }
        return new JSONObject().put("code", Codec.encode(plain.toString())).toString();
    }
}
