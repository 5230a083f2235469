/*
 * Reports an exposure event through EventTracker at most once per process for each position-and-id
 * key, remembering reported keys in a static set that this class never clears.
 */
package com.selritro.busniess.water.notify;

import com.base.business.report.EventTracker;

import java.util.HashSet;

/**
 * 事件曝光去重工具
 * 同一个 PositionId 及 id 只上报一次
 */
public class EventDeduplicator {
    private static HashSet<String> shownKeys = new HashSet<>();

    public static void markShown(String key) {
        shownKeys.add(key);
    }

    private static boolean isUnshown(String key) {
        return !shownKeys.contains(key);
    }

    /**
     * 曝光去重上报
     */
    public static void reportOnce(String PositionId, String EventType, String Channel, String Curpage, String id, String go_where) {
        // The key joins the two strings with no separator, and a key passed earlier to markShown
        // also suppresses the report.
        String key = PositionId + id;
        if (isUnshown(key)) {
            markShown(key);
            EventTracker.reportActEntry(PositionId, EventType, Channel, Curpage, id, go_where);
        }
    }


}
