/*
 * Converts "HH:mm" reminder times into epoch milliseconds for today or tomorrow in the default
 * time zone, and sorts reminder options by the time held in their names. toNextDayMillis builds on
 * toTodayMillis, and both return 0 on failure instead of throwing, so callers must check for 0.
 */
package com.selritro.busniess.water.notify;

import com.base.lib.common.utils.NumberUtils;
import com.selritro.busniess.remindersetting.model.ReminderConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 喝水提醒时间工具类
 */
public class ReminderTimeUtil {

    /**
     * 将时间(HH:mm格式)转换为今天的毫秒时间戳
     * @param timeStr 时间字符串，格式 "HH:mm"，如 "08:30"
     * @return 今天该时间的毫秒时间戳，解析失败返回0
     */
    public static long toTodayMillis(String timeStr) {
        try {
            // 获取今天日期
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting today's date and parsing it back with the time gives local midnight plus
            // the given hours and minutes, so "08:30" becomes today at 08:30; SimpleDateFormat is
            // lenient by default, so "25:10" rolls over to 01:10 tomorrow instead of failing.
            String todayDate = dateFormat.format(new Date());
            
            // 组合日期和时间
            String dateTimeStr = todayDate + " " + timeStr;
            
            // 解析为时间戳
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = format.parse(dateTimeStr);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        
    }

    /**
     * 将时间(HH:mm格式)转换为下一天对应时间的毫秒时间戳
     * @param timeStr 时间字符串，格式 "HH:mm"，如 "08:30"
     * @return 下一天对应时间的毫秒时间戳，解析失败返回0
     */
    public static long toNextDayMillis(String timeStr) {
        long todayMillis = toTodayMillis(timeStr);
        // The > 0 test stops on the failure value; adding a day through Calendar, not a fixed
        // 86,400,000 ms, keeps the same wall-clock time across daylight-saving changes.
        if (todayMillis > 0) {
            // 增加一天
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(todayMillis);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return calendar.getTimeInMillis();
        }
        return 0;
    }

    /**
     * 按喝水提醒时间排序（从早到晚）
     * @param list 喝水提醒配置列表
     */
    public static void sortByTime(List<ReminderConfig.ReminderOption> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Hours are compared first and minutes only on a tie, so "9:05" sorts before "10:00" even
        // though plain string order would put it after.
        Collections.sort(list, new Comparator<ReminderConfig.ReminderOption>() {
            @Override
            public int compare(ReminderConfig.ReminderOption a, ReminderConfig.ReminderOption b) {
                try {
                    String[] timeA = a.getName().split(":");
                    String[] timeB = b.getName().split(":");
                    if (timeA.length > 1 && timeB.length > 1) {
                        int timeAHour = NumberUtils.toInt(timeA[0]);
                        int timeBHour = NumberUtils.toInt(timeB[0]);
                        int timeAMinute = NumberUtils.toInt(timeA[1]);
                        int timeBMinute = NumberUtils.toInt(timeB[1]);
                        if (timeAHour == timeBHour) {
                            return timeAMinute - timeBMinute;
                        } else {
                            return timeAHour - timeBHour;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When either name lacks a colon, or parsing throws, the result falls through to
                // -1, which ranks a before b whatever the order of the arguments.
                return -1;
            }
        });
    }
}
