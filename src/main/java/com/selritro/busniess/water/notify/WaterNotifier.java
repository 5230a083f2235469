/*
 * Posts the drink-water reminder notification, doing nothing while any push registration is
 * active. showNotification reports an entry event, records the time in DrinkRecordCache and builds
 * a click PendingIntent to WaterRemindReceiver. It then picks a channel from vibrateMode, creates
 * that channel, deletes idle ones, posts under a fixed id and asks PermanentNotifier to schedule a
 * refresh. vibrateMode 1 means vibration and sound, 2 vibration only, 3 sound only and any other
 * value silent; this is applied to the channel on Android O and later and to the builder for older
 * releases.
 */
package com.selritro.busniess.water.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.base.business.report.EventTracker;
import com.selritro.busniess.push.state.PushState;
import com.selritro.busniess.water.manager.PermanentNotifier;
import com.selritro.busniess.water.receiver.WaterRemindReceiver;
import com.selritro.shuibaobao.R;

import java.util.List;
import java.util.Random;

public class WaterNotifier {
    /**
     * Paired by index with CONTENTS, so both arrays need the same length: one random index drawn
     * from TITLES.length picks from each.
     */
    private static final String[] TITLES = {
            "该喝水啦!", "喝水时间到！", "口渴了吧？"
    };
    private static final String[] CONTENTS = {
            "按时喝水，身体健康~", "喝完水记得来打卡哟~", "那还不赶快去喝水？"
    };
    private static Random RANDOM = new Random();

    public static void showNotification(Context context, int vibrateMode, String time) {
        // Returning here also skips DrinkRecordCache, so the time is not marked as shown today.
        if (PushState.isAnyPushRegistered()) {
            return;
        }

        EventTracker.reportActEntry("1010042", "entry", "water", "", "", "show");
        // Saved before posting, so remindAt skips this time for the rest of the day even if the
        // post below throws.
        DrinkRecordCache.saveRecord(time);
        Intent intent = new Intent(context, WaterRemindReceiver.class);
        intent.setAction("action_drink_water_notify_click");
        // A clock-based request code keeps each click PendingIntent distinct instead of updating
        // an earlier one; for example, a clock of 2147483650 ms gives 2147483650 % 2147483647 = 3.
        int nextInt = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        PendingIntent pi = PendingIntent.getBroadcast(context, nextInt, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = "not_sound";
        if (1 == vibrateMode) {
            channelId = "vibrate_and_sound";
        } else if (2 == vibrateMode) {
            channelId = "vibrate";
        } else if (3 == vibrateMode) {
            channelId = "has_sound";
        }
        NotificationManager manager = createChannel(context, channelId, vibrateMode);
        // Runs after the new channel exists, so the current id is kept while other channels with
        // no shown notification are removed.
        deleteOldChannels(manager, channelId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        if (1 == vibrateMode) {
            // Sound Uri built from the package name and a fixed resource id; createChannel builds
            // the same Uri for modes 1 and 3.
            Uri rawUri = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/2131492864");
            builder.setVibrate(new long[]{100, 200, 300});
            builder.setSound(rawUri);
        } else if (2 == vibrateMode) {
            builder.setVibrate(new long[]{100, 200, 300});
        } else if (3 == vibrateMode) {
            Uri rawUri = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/2131492864");
            builder.setSound(rawUri);
        } else {
            // The second setVibrate replaces the null one; together with no lights and no sound,
            // this silences the alert on releases without channels.
            builder.setLights(0, 0, 0).setVibrate(null).setVibrate(new long[]{0L}).setSound(null);
        }

        int index = RANDOM.nextInt(TITLES.length);
        Notification notification = builder.setContentTitle(TITLES[index])
                .setContentText(CONTENTS[index])
                .setSmallIcon(R.drawable.ey)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Fixed id 100, so a new reminder replaces one still shown.
        manager.notify(100, notification);
        PermanentNotifier.getInstance().scheduleRefresh();
    }

    /**
     * Returns the manager on every release but builds a channel only on O and later. Android keeps
     * a channel's sound and vibration from its first creation, which is why each mode needs a
     * distinct id instead of one reused channel.
     */
    private static NotificationManager createChannel(Context context, String channelId, int vibrateMode) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel drinkChannel = new NotificationChannel(channelId, "消息通知", NotificationManager.IMPORTANCE_DEFAULT);
            drinkChannel.setDescription("状态栏");
            if (1 == vibrateMode) {
                drinkChannel.enableVibration(true);
                drinkChannel.setVibrationPattern(new long[]{100, 200, 300});
                Uri rawUri = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/2131492864");
                drinkChannel.setSound(rawUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            } else if (2 == vibrateMode) {
                drinkChannel.enableVibration(true);
                drinkChannel.setVibrationPattern(new long[]{100, 200, 300});
                drinkChannel.setSound(null, null);
            } else if (3 == vibrateMode) {
                drinkChannel.enableVibration(false);
                drinkChannel.setVibrationPattern(new long[]{0L});
                Uri rawUri = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/2131492864");
                drinkChannel.setSound(rawUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            } else {
                drinkChannel.enableVibration(false);
                drinkChannel.setVibrationPattern(new long[]{0L});
                drinkChannel.setSound(null, null);
            }
            manager.createNotificationChannel(drinkChannel);
        }
        return manager;
    }

    /**
     * Deletes any channel of this app other than newChannelId that has no notification showing, so
     * switching modes leaves only the current channel plus busy ones.
     */
    private static void deleteOldChannels(NotificationManager manager, String newChannelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = manager.getNotificationChannels();
            if (channels != null && channels.size() > 0) {
                for (NotificationChannel c : channels) {
                    if (c == null || c.getId() == null) {
                        continue;
                    }
                    String oldChannelId = c.getId();
                    if (oldChannelId.equals(newChannelId)) {
                        continue;
                    }
                    int oldChannelNotifyCount = countActiveNotifications(manager, oldChannelId);
                    // A nonzero count, including -1 for bad input, keeps the channel.
                    if (oldChannelNotifyCount != 0) {
                        continue;
                    }
                    manager.deleteNotificationChannel(oldChannelId);
                }
            }
        }
    }

    /**
     * Counts this app's shown notifications whose channel equals channelId; returns -1 for a null
     * manager or empty id, and 0 before O, where channels do not exist.
     */
    private static int countActiveNotifications(NotificationManager manager, String channelId) {
        if (manager == null || TextUtils.isEmpty(channelId)) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StatusBarNotification[] activeNotifications = manager.getActiveNotifications();
            if (activeNotifications == null || activeNotifications.length <= 0) {
                return 0;
            }
            int matchCount = 0;
            for (StatusBarNotification sbn : activeNotifications) {
                if (sbn == null) {
                    continue;
                }
                Notification notification = sbn.getNotification();
                if (notification == null) {
                    continue;
                }
                String notifyChannelId = notification.getChannelId();
                if (channelId.equals(notifyChannelId)) {
                    matchCount++;
                }
            }
            return matchCount;
        } else {
            return 0;
        }
    }
}
