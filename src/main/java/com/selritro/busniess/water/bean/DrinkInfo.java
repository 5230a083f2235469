package com.selritro.busniess.water.bean;

import java.util.List;

/**
 * Scalar setters return this so a value can be built in one chain. The list setters and
 * setUnitInfo return void and end such a chain.
 */
public class DrinkInfo {

    private String name;// 昵称

    private int goal;// 目标喝水

    private int cupVolume;// 杯量

    private int interval;// 打卡间隔

    /**
     * Start and end are kept as separate hour and minute ints. Nothing checks that hours lie in
     * 0-23, minutes in 0-59, or that the end comes after the start.
     */
    private int startHour;// 开始时间 小时

    private int startMinute;// 开始时间 分钟

    private int endHour;// 结束时间 小时

    private int endMinute;// 结束时间 分钟

    private int count;

    private int dayCount;

    /**
     * The field is named unit but exposed through getUnitInfo/setUnitInfo. Field-based JSON
     * mapping uses the key unit, not the accessor name.
     */
    private ScoreInfo unit;// 等级积分

    /**
     * Elements are LuckyBubble entries, each with an id, a duration in seconds and a coin amount.
     */
    private List<LuckyBubble> remindTimes;//泡泡

    private List<TodayRecord> records;// 今日饮水记录

    private List<BannerItem> details;// 轮播

    private List<WeekRecord> segments;// 周饮水记录

    public static class ScoreInfo {

        private int score;//积分

        private int level;//等级

        private int rank;//等级付

        public int getScore() {
            return score;
        }

        public ScoreInfo setScore(int score) {
            this.score = score;
            return this;
        }

        public int getLevel() {
            return level;
        }

        public ScoreInfo setLevel(int level) {
            this.level = level;
            return this;
        }

        public int getRank() {
            return rank;
        }

        public ScoreInfo setRank(int rank) {
            this.rank = rank;
            return this;
        }

    }

    /**
     * Each record stores its own goal instead of reading DrinkInfo.goal, so records from the same
     * day can carry different goals.
     */
    public static class TodayRecord {
        private int amount;// 饮水量

        /**
         * A free-form string; no time format is enforced here.
         */
        private String time;// 饮水时间

        private int goal;// 目标饮水量

        public int getAmount() {
            return amount;
        }

        public TodayRecord setAmount(int amount) {
            this.amount = amount;
            return this;
        }

        public String getTime() {
            return time;
        }

        public TodayRecord setTime(String time) {
            this.time = time;
            return this;
        }

        public int getGoal() {
            return goal;
        }

        public TodayRecord setGoal(int goal) {
            this.goal = goal;
            return this;
        }

    }

    public static class BannerItem {
        private String title;// 标题

        private String subtitle;// 副标题

        private String imageUrl;// 左边图片

        private String iconUrl;// 右边图标

        private String linkUrl;// 跳转链接

        private String buttonText;// 按钮文字

        private String remark;// 备注

        // 特殊标识
        private String tag;

        public String getTag() {
            return tag;
        }

        public BannerItem setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public BannerItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public BannerItem setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public BannerItem setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public BannerItem setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public BannerItem setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public BannerItem setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public String getRemark() {
            return remark;
        }

        public BannerItem setRemark(String remark) {
            this.remark = remark;
            return this;
        }
    }

    /**
     * durationSeconds and coinAmount are not checked, so zero or negative values pass through
     * unchanged.
     */
    public static class LuckyBubble {
        private int id;

        private int durationSeconds;

        private int coinAmount;

        public int getId() {
            return id;
        }

        public LuckyBubble setId(int id) {
            this.id = id;
            return this;
        }

        public int getDurationSeconds() {
            return durationSeconds;
        }

        public LuckyBubble setDurationSeconds(int durationSeconds) {
            this.durationSeconds = durationSeconds;
            return this;
        }

        public int getCoinAmount() {
            return coinAmount;
        }

        public LuckyBubble setCoinAmount(int coinAmount) {
            this.coinAmount = coinAmount;
            return this;
        }

    }

    /**
     * weekDay is a bare int. This class fixes neither its range nor which day starts the week.
     */
    public static class WeekRecord {
        private int weekDay;// 星期

        private int drinkCount;// 饮水量

        /**
         * A display label only. Sorting or comparing by it depends on whatever string format the
         * producer uses.
         */
        private String dateLabel;// 日期

        private int goal;// 目标饮水量

        public int getWeekDay() {
            return weekDay;
        }

        public WeekRecord setWeekDay(int weekDay) {
            this.weekDay = weekDay;
            return this;
        }

        public int getDrinkCount() {
            return drinkCount;
        }

        public WeekRecord setDrinkCount(int drinkCount) {
            this.drinkCount = drinkCount;
            return this;
        }

        public String getDateLabel() {
            return dateLabel;
        }

        public WeekRecord setDateLabel(String dateLabel) {
            this.dateLabel = dateLabel;
            return this;
        }

        public int getGoal() {
            return goal;
        }

        public WeekRecord setGoal(int goal) {
            this.goal = goal;
            return this;
        }
    }

    public DrinkInfo setName(String name) {
        this.name = name;
        return this;
    }

    public int getGoal() {
        return goal;
    }

    public DrinkInfo setGoal(int goal) {
        this.goal = goal;
        return this;
    }

    public int getCupVolume() {
        return cupVolume;
    }

    public DrinkInfo setCupVolume(int cupVolume) {
        this.cupVolume = cupVolume;
        return this;
    }

    public int getInterval() {
        return interval;
    }

    public DrinkInfo setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public int getStartHour() {
        return startHour;
    }

    public DrinkInfo setStartHour(int startHour) {
        this.startHour = startHour;
        return this;
    }

    public DrinkInfo setEndHour(int endHour) {
        this.endHour = endHour;
        return this;
    }

    public DrinkInfo setStartMinute(int startMinute) {
        this.startMinute = startMinute;
        return this;
    }

    public int getCount() {
        return count;
    }

    public int getDayCount() {
        return dayCount;
    }

    public DrinkInfo setCount(int count) {
        this.count = count;
        return this;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public ScoreInfo getUnitInfo() {
        return unit;
    }

    public DrinkInfo setDayCount(int dayCount) {
        this.dayCount = dayCount;
        return this;
    }

    public DrinkInfo setEndMinute(int endMinute) {
        this.endMinute = endMinute;
        return this;
    }

    /**
     * All list getters return the stored reference itself, or null when never set. Changes made by
     * a caller show up in this object.
     */
    public List<LuckyBubble> getRemindTimes() {
        return remindTimes;
    }

    public List<TodayRecord> getRecords() {
        return records;
    }

    public List<BannerItem> getDetails() {
        return details;
    }

    public List<WeekRecord> getSegments() {
        return segments;
    }

    public void setUnitInfo(ScoreInfo unit) {
        this.unit = unit;
    }

    public void setRemindTimes(List<LuckyBubble> remindTimes) {
        this.remindTimes = remindTimes;
    }

    public void setRecords(List<TodayRecord> records) {
        this.records = records;
    }

    public void setDetails(List<BannerItem> details) {
        this.details = details;
    }

    public void setSegments(List<WeekRecord> segments) {
        this.segments = segments;
    }
}
