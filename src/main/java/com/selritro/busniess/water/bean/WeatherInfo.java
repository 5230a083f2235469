package com.selritro.busniess.water.bean;

import java.util.List;

/**
 * Today's weather where the user is (area, weather text and code, low and high temperature) with
 * the lucky-money red packets of the day and the seconds until the next one. An unset int reads as
 * 0.
 */
public class WeatherInfo {

    private String country;

    private String weatherStatusStr;

    private int low;

    private int weatherStatus;

    private int height;

    private int luckyPickupTime;

    /**
     * Null when never set. The setter stores the caller's list without copying.
     */
    private List<LuckyMoney> luckyMoneyList;

    public int getLuckyPickupTime() {
        return luckyPickupTime;
    }

    public void setLuckyPickupTime(int luckyPickupTime) {
        this.luckyPickupTime = luckyPickupTime;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getWeatherStatusStr() {
        return weatherStatusStr;
    }

    public void setWeatherStatusStr(String weatherStatusStr) {
        this.weatherStatusStr = weatherStatusStr;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public int getWeatherStatus() {
        return weatherStatus;
    }

    public void setWeatherStatus(int weatherStatus) {
        this.weatherStatus = weatherStatus;
    }

    public List<LuckyMoney> getLuckyMoneyList() {
        return luckyMoneyList;
    }

    public void setLuckyMoneyList(List<LuckyMoney> luckyMoneyList) {
        this.luckyMoneyList = luckyMoneyList;
    }
}
