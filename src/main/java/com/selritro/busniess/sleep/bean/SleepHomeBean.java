/*
 * Carries the state of a sleep session: whether sleep has begun, star and coin ratios, coin and
 * star totals, a start time, a time value and a list of reward bubbles. Each bubble carries its
 * own coin and star amounts and a got flag. The snake_case field names mirror the keys in the
 * sample comment above coin, so any code that fills this object by key name depends on these names
 * staying as they are.
 */
package com.selritro.busniess.sleep.bean;

import java.io.Serializable;
import java.util.List;

public class SleepHomeBean implements Serializable {
    private int sleep_status; //0：未开始睡眠 1：已开始睡眠
    private int star_ratio;
    private int coin_ratio;
    /**
     * coin : 0
     * star : 0
     * start_time : 0
     * time : 0
     * star_list : [{"position_type":1,"is_got":0,"coin":0,"star":0,"action_type":1}]
     */
    private int coin;
    private int star;
    /**
     * This is a long, unlike the int counters, so values above Integer.MAX_VALUE (2147483647) fit
     * here; the unit is not fixed by this class.
     */
    private long start_time;
    private long time;
    /**
     * This stays null until set, so code that iterates it must check for null first. Per the
     * sample, each element maps to one object with position_type, is_got, coin, star and
     * action_type.
     */
    private List<SleepBubbleBean> star_list;

    public int getSleep_status() {
        return sleep_status;
    }

    public void setSleep_status(int sleep_status) {
        this.sleep_status = sleep_status;
    }

    public int getStar_ratio() {
        return star_ratio;
    }

    public void setStar_ratio(int star_ratio) {
        this.star_ratio = star_ratio;
    }

    public int getCoin_ratio() {
        return coin_ratio;
    }

    public void setCoin_ratio(int coin_ratio) {
        this.coin_ratio = coin_ratio;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<SleepBubbleBean> getStar_list() {
        return star_list;
    }

    public void setStar_list(List<SleepBubbleBean> star_list) {
        this.star_list = star_list;
    }

    /**
     * The class is static, so instances can be created without an outer SleepHomeBean. It must be
     * Serializable because serializing SleepHomeBean also serializes every element of star_list,
     * and a non-Serializable element would throw NotSerializableException. is_got is an int rather
     * than a boolean, so callers compare it to a number. The codes for position_type and
     * action_type are not defined here.
     */
    public static class SleepBubbleBean implements Serializable {
        private int position_type;
        private int is_got;
        private int coin;
        private int star;
        private int action_type;

        public int getPosition_type() {
            return position_type;
        }

        public void setPosition_type(int position_type) {
            this.position_type = position_type;
        }

        public int getIs_got() {
            return is_got;
        }

        public void setIs_got(int is_got) {
            this.is_got = is_got;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public int getAction_type() {
            return action_type;
        }

        public void setAction_type(int action_type) {
            this.action_type = action_type;
        }
    }
}
