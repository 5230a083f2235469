package com.selritro.busniess.water.bean;

import java.io.Serializable;

/**
 * One day of the week forecast (WeatherBean.week_weather): date, weekday, low and high
 * temperature and the weather icon's url. Field names follow the response keys.
 */
public class WeekWeatherBean implements Serializable {

    private String date;

    private String week;

    private String low;

    private String height;

    private String img_url;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getLow() {
        return low;
    }

    public String getHeight() {
        return height;
    }

    public String getImg_url() {
        return img_url;
    }
}
