/*
 * Builds and posts the app's ongoing foreground notification for a running Service, showing a
 * title plus coin and reward counts held in this shared instance. Callers set the counts through
 * the setters and then call showNotification. That call creates the notification channel once,
 * picks custom RemoteViews layouts unless the device is excluded, starts the service in the
 * foreground, and then queues a refresh of the notify state. Values set later appear only on the
 * next showNotification call.
 */
package com.selritro.busniess.water.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.base.business.AppContext;
import com.base.business.app.base.AppLifecycle;
import com.base.business.app.info.AppConfig;
import com.base.business.utils.NotifyStateUtils;
import com.base.business.utils.ResourceUtils;
import com.base.business.utils.StyleUtils;
import com.base.lib.common.util.DeviceUtils;
import com.base.lib.common.util.MainHandler;
import com.selritro.busniess.water.receiver.WaterRemindReceiver;
import com.selritro.shuibaobao.R;

public class PermanentNotifier {

    /**
     * Created lazily by getInstance, so every caller shares one instance and counts set anywhere
     * reach each later notification.
     */
    private static PermanentNotifier instance;

    /**
     * Fetched on the first showNotification call, which is also the only time the channel is
     * created.
     */
    private NotificationManager notificationManager;
    /**
     * Read once at construction from StyleUtils; it only changes the choice of layouts in dark
     * mode.
     */
    private boolean compactMode;
    private String title;
    /**
     * Both counts stay 0 until their setters are called.
     */
    private int coinCount;
    private int rewardCount;

    /**
     * Exact model names that skip the custom layouts, checked only when the OS version string is
     * exactly 5.1.1.
     */
    private final String[] blockedModels = new String[]{
            "vivo Y31A",
            "vivo Y51",
            "vivo Y31",
            "vivo Y51e",
            "vivo Y51A",
            "vivo Y51t L",
            "vivo Y51n"
    };
    /**
     * Any model whose name contains this disables the custom layout.
     */
    private final String excludedModel = "NX549J";

    private PermanentNotifier() {
        this.compactMode = StyleUtils.isCompactMode();
        this.title = ResourceUtils.getString(R.string.dl);
    }

    public static PermanentNotifier getInstance() {
        if (instance == null) {
            instance = new PermanentNotifier();
        }
        return instance;
    }

    /**
     * The click intent is a broadcast to WaterRemindReceiver. Request code 0 with
     * FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and replace its extras.
     */
    public void showNotification(Context context, Service service) {
        // Called for its side effect: on Android O and later the channel "permanent_channel_id"
        // must exist before startForeground posts a notification on it.
        getNotificationManager(context);

        Intent intent = new Intent(context, WaterRemindReceiver.class);
        intent.setAction("action_foreground_notify_click");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The fields are read once here, and these copies feed both custom views and the plain
        // title and text.
        String title = this.title;
        int coinCount = this.coinCount;
        int rewardCount = this.rewardCount;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "permanent_channel_id");

        if (shouldUseCustomLayout()) {
            RemoteViews bigRemoteViews;
            RemoteViews remoteViews;
            // Dark mode picks between two layout pairs by compactMode, while light mode uses one
            // pair whatever compactMode is.
            if (DeviceUtils.isDarkMode(context)) {
                if (compactMode) {
                    bigRemoteViews = new RemoteViews(context.getPackageName(), R.layout.ei);
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.ee);
                } else {
                    bigRemoteViews = new RemoteViews(context.getPackageName(), R.layout.eg);
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.ef);
                }
            } else {
                bigRemoteViews = new RemoteViews(context.getPackageName(), R.layout.eh);
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.ed);
            }

            // The expanded view gets the bare coin number and the d2 format, and the collapsed
            // view gets the d3 and d0 formats, all filled with the same counts; e.g. coinCount 120
            // puts "120" in the expanded view.
            String coinBigStr = String.valueOf(coinCount);
            String rewardBigStr = String.format(ResourceUtils.getString(R.string.d2), rewardCount);

            String rewardStr = String.format(ResourceUtils.getString(R.string.d3), rewardCount);
            String coinStr = String.format(ResourceUtils.getString(R.string.d0), coinCount);

            // Every layout pair used above must contain the ids rg, s2 and s3, since the same ids
            // are set in both views.
            bigRemoteViews.setTextViewText(R.id.rg, title);
            bigRemoteViews.setTextViewText(R.id.s2, coinBigStr);
            bigRemoteViews.setTextViewText(R.id.s3, rewardBigStr);

            builder.setCustomBigContentView(bigRemoteViews);

            remoteViews.setTextViewText(R.id.rg, title);
            remoteViews.setTextViewText(R.id.s2, coinStr);
            remoteViews.setTextViewText(R.id.s3, rewardStr);

            builder.setCustomContentView(remoteViews);
        }

        // These standard fields are set on every device and are all that shows when custom layouts
        // are skipped. Lights, vibration and sound are cleared to match the silent channel.
        Notification notification = builder
                .setContentTitle(title)
                .setContentText(String.format(ResourceUtils.getString(R.string.e_), coinCount, rewardCount))
                .setSmallIcon(R.drawable.jh)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ey))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLights(0, 0, 0)
                .setVibrate(new long[]{0})
                .setSound(null)
                .build();

        // Id 101 is fixed, so each call replaces the same foreground notification instead of
        // adding another.
        service.startForeground(101, notification);

        // Has an effect only while the app is in the background.
        scheduleRefresh();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    private NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android O. The channel has default importance, with lights,
            // vibration and sound all turned off.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("permanent_channel_id",
                        "消息通知", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("状态栏");
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);

                notificationManager.createNotificationChannel(channel);
            }
        }
        return notificationManager;
    }

    // Some devices cannot show the custom layouts
    private boolean shouldUseCustomLayout() {
        // The excluded name is matched as a substring on any OS version. The blocked list needs an
        // exact match and applies only to version 5.1.1, so a blocked model on 6.0 still gets
        // custom layouts.
        String buildModel = AppConfig.getDeviceModel();

        if (buildModel.contains(excludedModel)) {
            return false;
        }

        String androidVersion = AppConfig.getOsVersion();
        if ("5.1.1".equals(androidVersion)) {
            for (int i = 0; i < blockedModels.length; i++) {
                String blocked = blockedModels[i];
                if (blocked.equals(buildModel)) {
                    return false;
                }
            }
        }

        return true;
    }


    public void scheduleRefresh() {
        // Resets the notify state, then removes any pending refreshTask before posting it again
        // 100 ms later, so several calls within that window lead to a single run.
        if (!AppLifecycle.isForeground()) {
            NotifyStateUtils.reset();
            MainHandler.removeCallbacks(refreshTask);
            MainHandler.postDelayed(refreshTask, 100L);
        }
    }

    /**
     * Runs on the main handler and applies whatever state NotifyStateUtils holds when it runs,
     * using the application context.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            NotifyStateUtils.apply(AppContext.getContext(), NotifyStateUtils.getState());
        }
    };

}
