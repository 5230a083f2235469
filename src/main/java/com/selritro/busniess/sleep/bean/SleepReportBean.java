package com.selritro.busniess.sleep.bean;

import java.io.Serializable;

/**
 * 睡眠报告的一行：月份标题（monthbar）或某一天的入睡、起床时间与时长
 */
public class SleepReportBean implements Serializable {

    private boolean monthbar;

    private String month;

    private String date;

    private String week;

    private String startTime;

    private String endTime;

    private String sleepTime;

    public boolean isMonthbar() {
        return monthbar;
    }

    public void setMonthbar(boolean monthbar) {
        this.monthbar = monthbar;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }
}
