package com.base.business.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.base.business.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps this app's ongoing (permanent) notifications on top of the shade: when another
 * notification has arrived, the ongoing ones are posted again with a fresh time.
 */
public class NotifyStateUtils {

    /**
     * Ongoing notifications of this app as last read from the shade; null until read again.
     */
    private static StatusBarNotification[] state;

    /**
     * Drops the last reading, so the next getState reads the shade as it is then.
     */
    public static void reset() {
        state = null;
    }

    /**
     * The app's ongoing notifications now in the shade. Before Android 6.0 the shade cannot be
     * read and the result is empty.
     */
    public static StatusBarNotification[] getState() {
        if (state == null) {
            List<StatusBarNotification> ongoing = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NotificationManager manager = (NotificationManager) AppContext.getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                for (StatusBarNotification notification : manager.getActiveNotifications()) {
                    if (notification.isOngoing()) {
                        ongoing.add(notification);
                    }
                }
            }
            state = ongoing.toArray(new StatusBarNotification[0]);
        }
        return state;
    }

    /**
     * Posts the given notifications again under their own tag and id, stamped with the current
     * time, so they rank above the one that just arrived.
     */
    public static void apply(Context context, StatusBarNotification[] state) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : state) {
            Notification notification = posted.getNotification();
            notification.when = System.currentTimeMillis();
            manager.notify(posted.getTag(), posted.getId(), notification);
        }
    }
}
