package com.base.business.report;

import com.base.business.AppContext;
import com.base.business.log.db.ButtonClickLogDao;
import com.base.business.statistics.StatisticsHandler;

import org.json.JSONObject;

/**
 * Records page and entry events (shows, clicks, closes). Each event is queued as one JSON entry
 * in the button-click log on the statistics thread, to be uploaded with the rest of that queue.
 */
public class EventTracker {

    /**
     * @param positionId the event's position id, e.g. "1010042"
     * @param eventType  "page" or "entry"
     * @param channel    the tab or feature it belongs to, e.g. "water"
     * @param curpage    the page it was raised on
     * @param id         the item or button it concerns
     * @param goWhere    the action: "show", "click" or "close"
     */
    public static void reportActEntry(String positionId, String eventType, String channel,
                                      String curpage, String id, String goWhere) {
        final JSONObject entry = new JSONObject();
        try {
            entry.put("positionid", positionId);
            entry.put("eventtype", eventType);
            entry.put("channel", channel);
            entry.put("curpage", curpage);
            entry.put("id", id);
            entry.put("go_where", goWhere);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        StatisticsHandler.post2(new Runnable() {
            @Override
            public void run() {
                ButtonClickLogDao.getInstance(AppContext.getContext()).insertButtonLog(entry.toString());
            }
        });
    }
}
