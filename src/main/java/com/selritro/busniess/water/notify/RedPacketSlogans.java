/*
 * Holds three public arrays of red-packet slogans grouped by weather (sunny, cloudy, rainy); their
 * lengths differ (five, four, five), so an index valid for one group can be out of range for
 * another.
 */
package com.selritro.busniess.water.notify;

/**
 * 红包话术池
 * 按天气分三组
 */
public class RedPacketSlogans {
    public static String[] sunnySlogans = {
            "阳光带来好运，红包收获惊喜",
            "甜美的微笑，像晴天的红包",
            "每一个晴天，都有大红包",
            "太阳公公送来惊喜红包",
            "阳光正好，红包等你来拆"
    };
    public static String[] cloudySlogans = {
            "多云的天，下一场红包雨",
            "多云到转晴，送你红包好礼",
            "坐看云起时，拆惊喜红包",
            "天气不好，不如拆个红包"
    };
    public static String[] rainySlogans = {
            "最美不是下雨天，是暖心红包",
            "阴天要快乐，不快乐就开红包",
            "天空深陷阴霾，红包依旧精彩",
            "不管刮风下雨，红包就在这里",
            "又是阴天，红包让心中放晴"
    };
}
