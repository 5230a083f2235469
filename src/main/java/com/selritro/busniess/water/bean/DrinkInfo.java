/*
 * Mutable view model of the water home screen: the day's target, cup size, progress counts, reward
 * states and countdowns as ints, a ScoreInfo block, and four lists of bubbles, today's records,
 * banners and week records. Many fields keep names that do not match what their setter stores, so
 * pair each getter with the setter that writes the same field rather than matching by name.
 * Nothing validates input: ints start at 0, the score block and lists start at null, and any value
 * given is stored as is.
 */
package com.selritro.busniess.water.bean;

import java.util.List;

/**
 * The water home (WaterRepository.loadWaterHome) and today's drink records (loadDrinkRecord).
 * Setters carry the backend's key names, getters the names the cards read. Scalar setters return
 * this so a value can be built in one chain. The list setters and setScoreInfo return void and end
 * such a chain.
 */
public class DrinkInfo {

    /**
     * Written only by setInvitationDescription.
     */
    private String name;// invitation_description 邀请说明

    private int goal;// drink_target 目标喝水

    private int cupVolume;// single_volume 杯量

    /**
     * getInterval returns this drunk volume from setDrinkVolume, not a time span.
     */
    private int interval;// drink_volume 今日已喝量

    /**
     * setPickupTime stores the seconds value and getStartHour returns it unchanged; nothing
     * converts it to an hour.
     */
    private int startHour;// pickup_time 距下次喝水领金币的秒数

    /**
     * Written by setDrinkRecordCount.
     */
    private int startMinute;// drink_record_count 今日喝水次数

    /**
     * Written by setDrinkTargetNum.
     */
    private int endHour;// drink_target_num 达标所需次数

    /**
     * getEndMinute returns these seconds as set by setButtonCountDownTime.
     */
    private int endMinute;// button_count_down_time 打卡按钮可点前的秒数

    /**
     * setTodayRewardStatus stores any int and getCount returns it; codes beyond the three listed
     * are not rejected.
     */
    private int count;// today_reward_status 达标奖励 1 可领 2 未达标 3 已领

    /**
     * setReceiveRewardStatus writes it and getDayCount reads it.
     */
    private int dayCount;// receive_reward_status 今日是否已领达标奖励

    /**
     * Null until setScoreInfo is called; read through getUnitInfo.
     */
    private ScoreInfo unit;// score 喝水评分

    /**
     * Elements are LuckyBubble entries, each with an id, a type and a coin amount.
     */
    private List<LuckyBubble> remindTimes;// luck_bubble 泡泡

    /**
     * Null until setTodayRecordList; read back by getRecords.
     */
    private List<TodayRecord> records;// today_record 今日饮水记录

    /**
     * Null until setBannerList; read back by getDetails.
     */
    private List<BannerItem> details;// banner 轮播

    /**
     * Null until setWeekRecordList; read back by getSegments.
     */
    private List<WeekRecord> segments;// week_record 周饮水记录

    /**
     * Each setter writes a field named after something else: setMonthAvg fills score, setWeekAvg
     * fills level and setReachDays fills rank, read back by getScore, getLevel and getRank.
     */
    public static class ScoreInfo {

        private int score;// month_avg 月均喝水

        private int level;// week_avg 周均喝水

        private int rank;// reach_days 达标天数

        public int getScore() {
            return score;
        }

        public ScoreInfo setMonthAvg(int score) {
            this.score = score;
            return this;
        }

        public int getLevel() {
            return level;
        }

        public ScoreInfo setWeekAvg(int level) {
            this.level = level;
            return this;
        }

        public int getRank() {
            return rank;
        }

        public ScoreInfo setReachDays(int rank) {
            this.rank = rank;
            return this;
        }

    }

    /**
     * setVolume fills amount, read by getAmount; setTime fills time; setIsReward fills goal, which
     * getType returns, so a type check reads the reward flag.
     */
    public static class TodayRecord {
        private int amount;// volume 饮水量

        private String time;// 饮水时间

        private int goal;// is_reward 1 为领了金币的记录

        public int getAmount() {
            return amount;
        }

        public TodayRecord setVolume(int amount) {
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

        public int getType() {
            return goal;
        }

        public TodayRecord setIsReward(int goal) {
            this.goal = goal;
            return this;
        }

    }

    /**
     * Getters read under names unlike their setters: getSubtitle returns what setOpenStyle stored,
     * getRemark what setAppletUrl stored, getTag what setOri stored, and getImageUrl the setImgUrl
     * value.
     */
    public static class BannerItem {
        private String title;// 标题

        private String subtitle;// open_style 打开方式

        private String imageUrl;// img_url 图片

        private String iconUrl;// applet_appid 小程序 appid

        private String linkUrl;// jump_url 跳转链接

        private String buttonText;// applet_id 小程序 id

        private String remark;// applet_url 小程序路径

        // ori
        private String tag;

        public String getTag() {
            return tag;
        }

        public BannerItem setOri(String tag) {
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

        public BannerItem setOpenStyle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public BannerItem setImgUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public BannerItem setJumpUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public BannerItem setAppletAppid(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public BannerItem setAppletId(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public String getRemark() {
            return remark;
        }

        public BannerItem setAppletUrl(String remark) {
            this.remark = remark;
            return this;
        }
    }

    /**
     * type and coinAmount are not checked, so zero or negative values pass through unchanged.
     */
    public static class LuckyBubble {
        private int id;

        /**
         * setType writes this and getDurationSeconds returns it; no unit conversion is applied, so
         * it holds whatever type code was given.
         */
        private int durationSeconds;// type

        private int coinAmount;// coin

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

        public LuckyBubble setType(int durationSeconds) {
            this.durationSeconds = durationSeconds;
            return this;
        }

        public int getCoinAmount() {
            return coinAmount;
        }

        public LuckyBubble setAmount(int coinAmount) {
            this.coinAmount = coinAmount;
            return this;
        }

    }

    /**
     * getWeekDay returns the reach flag from setIsReach, getGoal returns the reward-received flag
     * from setIsReceiveReward, and getDrinkCount returns the volume from setVolume, not a number
     * of drinks.
     */
    public static class WeekRecord {
        private int weekDay;// is_reach 是否达标

        private int drinkCount;// volume 饮水量

        private String dateLabel;// date 日期

        private int goal;// is_receive_reward 是否领了达标奖励

        public int getWeekDay() {
            return weekDay;
        }

        public WeekRecord setIsReach(int weekDay) {
            this.weekDay = weekDay;
            return this;
        }

        public int getDrinkCount() {
            return drinkCount;
        }

        public WeekRecord setVolume(int drinkCount) {
            this.drinkCount = drinkCount;
            return this;
        }

        public String getDateLabel() {
            return dateLabel;
        }

        public WeekRecord setDate(String dateLabel) {
            this.dateLabel = dateLabel;
            return this;
        }

        public int getGoal() {
            return goal;
        }

        public WeekRecord setIsReceiveReward(int goal) {
            this.goal = goal;
            return this;
        }
    }

    public DrinkInfo setInvitationDescription(String name) {
        this.name = name;
        return this;
    }

    public int getGoal() {
        return goal;
    }

    public DrinkInfo setDrinkTarget(int goal) {
        this.goal = goal;
        return this;
    }

    public int getCupVolume() {
        return cupVolume;
    }

    public DrinkInfo setSingleVolume(int cupVolume) {
        this.cupVolume = cupVolume;
        return this;
    }

    public int getInterval() {
        return interval;
    }

    public DrinkInfo setDrinkVolume(int interval) {
        this.interval = interval;
        return this;
    }

    public int getStartHour() {
        return startHour;
    }

    public DrinkInfo setPickupTime(int startHour) {
        this.startHour = startHour;
        return this;
    }

    public DrinkInfo setDrinkTargetNum(int endHour) {
        this.endHour = endHour;
        return this;
    }

    public DrinkInfo setDrinkRecordCount(int startMinute) {
        this.startMinute = startMinute;
        return this;
    }

    public int getCount() {
        return count;
    }

    public int getDayCount() {
        return dayCount;
    }

    public DrinkInfo setTodayRewardStatus(int count) {
        this.count = count;
        return this;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public ScoreInfo getUnitInfo() {
        return unit;
    }

    public DrinkInfo setReceiveRewardStatus(int dayCount) {
        this.dayCount = dayCount;
        return this;
    }

    public DrinkInfo setButtonCountDownTime(int endMinute) {
        this.endMinute = endMinute;
        return this;
    }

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

    /**
     * Stores the reference given, so later changes to that ScoreInfo show through getUnitInfo;
     * passing null clears the block.
     */
    public void setScoreInfo(ScoreInfo unit) {
        this.unit = unit;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show through
     * getRemindTimes; null is stored as is.
     */
    public void setLuckyBubbleList(List<LuckyBubble> remindTimes) {
        this.remindTimes = remindTimes;
    }

    /**
     * Same reference semantics as setLuckyBubbleList; getRecords returns this list.
     */
    public void setTodayRecordList(List<TodayRecord> records) {
        this.records = records;
    }

    /**
     * Same reference semantics; getDetails returns this list.
     */
    public void setBannerList(List<BannerItem> details) {
        this.details = details;
    }

    /**
     * Same reference semantics; getSegments returns this list.
     */
    public void setWeekRecordList(List<WeekRecord> segments) {
        this.segments = segments;
    }
}
