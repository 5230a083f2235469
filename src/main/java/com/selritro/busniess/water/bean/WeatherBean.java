/*
 * Serializable weather payload: today's conditions in one TodayWeather and the coming days as a
 * list of WeekWeatherBean. Fields use snake_case names with matching accessors, and every
 * TodayWeather value, temperatures and times included, is a String, so callers parse numbers
 * themselves. Accessors only get and set the fields, with no copy or check, and both members stay
 * null until set.
 */
package com.selritro.busniess.water.bean;

import java.io.Serializable;
import java.util.List;

public class WeatherBean implements Serializable {

    /**
     * Null until set, so callers must check it before reading its fields.
     */
    private TodayWeather today_weather;
    /**
     * The list reference is stored and returned as is, with no copy.
     */
    private List<WeekWeatherBean> week_weather;

    public TodayWeather getToday_weather() {
        return today_weather;
    }

    public void setToday_weather(TodayWeather today_weather) {
        this.today_weather = today_weather;
    }

    public List<WeekWeatherBean> getWeek_weather() {
        return week_weather;
    }

    public void setWeek_weather(List<WeekWeatherBean> week_weather) {
        this.week_weather = week_weather;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to its enclosing WeatherBean,
     * which Java serialization writes along with it, and creating one with new needs an outer
     * instance.
     */
    public class TodayWeather implements Serializable {
        private String country;

        /**
         * Kept as text, while WeatherInfo holds the same temperatures as ints, so moving a value
         * between them needs parsing.
         */
        private String height;//最高温度

        private String low;//最低温度

        private String pm25;//pm2.5

        private String wd;//风向

        private String cur_wind_power;//风力

        private String curhumidity;//湿度

        private String cur_sunrise_time;//日出时间

        private String cur_sunset_time;//日落时间

        private String weather_status_str;//天气状况

        /**
         * A String here, while WeatherInfo stores its weather status as an int.
         */
        private String weather_status;//天气状态

        public String getWeather_status() {
            return weather_status;
        }

        public void setWeather_status(String weather_status) {
            this.weather_status = weather_status;
        }

        public String getWeather_status_str() {
            return weather_status_str;
        }

        public void setWeather_status_str(String weather_status_str) {
            this.weather_status_str = weather_status_str;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getLow() {
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public String getPm25() {
            return pm25;
        }

        public void setPm25(String pm25) {
            this.pm25 = pm25;
        }

        public String getCurhumidity() {
            return curhumidity;
        }

        public void setCurhumidity(String curhumidity) {
            this.curhumidity = curhumidity;
        }

        public String getCur_wind_power() {
            return cur_wind_power;
        }

        public void setCur_wind_power(String cur_wind_power) {
            this.cur_wind_power = cur_wind_power;
        }

        public String getCur_sunrise_time() {
            return cur_sunrise_time;
        }

        public void setCur_sunrise_time(String cur_sunrise_time) {
            this.cur_sunrise_time = cur_sunrise_time;
        }

        public String getCur_sunset_time() {
            return cur_sunset_time;
        }

        public void setCur_sunset_time(String cur_sunset_time) {
            this.cur_sunset_time = cur_sunset_time;
        }

        public String getWd() {
            return wd;
        }

        public void setWd(String wd) {
            this.wd = wd;
        }
    }
}
