package com.selritro.busniess.water.bean;

/**
 * Plain holder used as the tag list of WeatherInfo. time stays a raw string, and no field is
 * validated or range-checked.
 */
public class LuckyMoney {

    private boolean enabled;
    private String time;
    private int volume;
    private int goal;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

}
