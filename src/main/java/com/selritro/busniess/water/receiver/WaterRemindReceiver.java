/*
 * Handles three broadcast actions for the water reminder: showing a reminder passes the remind
 * time to WidgetUpdater, and each of the two click actions routes the user onward and reports a
 * click event.
 */
package com.selritro.busniess.water.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.base.business.report.EventTracker;
import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.busniess.water.bean.LocalNotifyBean;
import com.selritro.busniess.water.notify.WidgetUpdater;
import com.selritro.common.router.RouterUtils;

public class WaterRemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent is ignored, and an unknown action also falls through with no
        // effect.
        if (context == null || intent == null) return;
        String action = intent.getAction();
        if ("action_drink_water_notify_show".equals(action)) {
            String remindTime = intent.getStringExtra("key_drink_water_remind_time");
            WidgetUpdater.remindAt(context, remindTime);
        } else if ("action_drink_water_notify_click".equals(action)) {
            // A reminder click routes with an empty URL and go_where "1".
            RouterUtils.goWhere(context,"",String.valueOf(1));
            EventTracker.reportActEntry("1010042", "entry", "water","","","click");
        } else if ("action_foreground_notify_click".equals(action)) {
           //跳转URL
            LocalNotifyBean localNotifyBean = (LocalNotifyBean) AppPrefs.getObject("polling_one_local_notify_config_info");
            if (localNotifyBean != null) {
                RouterUtils.goWhere(context,localNotifyBean.getUrl(),localNotifyBean.getGo_where());
                EventTracker.reportActEntry("1010046", "entry", "water","","","click");
            }
        }
    }
}
