/*
 * Shows one progress notification per download, using the download's raw URL as the notification
 * tag with id 0, so repeated updateNotification calls replace the same entry. Each update rebuilds
 * a custom RemoteViews layout chosen by dark mode and fills in the title, status text and progress
 * bar. It attaches PendingIntents to AppDownloadHandlerService: a tap continues a paused download
 * or installs a finished one, and swiping the notification away sends a delete action. The
 * notification channel is created once, when the manager is first set up.
 */
package android.support.shadow.download.notification.local;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.service.AppDownloadHandlerService;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.base.lib.common.utils.DeviceUtils;
import com.selritro.shuibaobao.R;

import java.util.HashMap;

public class DownloadNotifier {
    /**
     * Holds the time each raw URL was first shown. That time is reused as the notification's
     * "when" so the timestamp does not move on every progress update.
     */
    private final HashMap<String, Long> startTimes = new HashMap<>();
    @SuppressLint("StaticFieldLeak")
    public static DownloadNotifier instance;
    private NotificationManager notificationManager = null;
    private String channelName = "本地通知";
    private String channelDescription = "通知栏";
    private String channelId = "channel_notify_localId";
    private final Context appContext;

    /**
     * Keeps only the application context, so the notifier does not hold on to an Activity.
     */
    public DownloadNotifier(@NonNull Context context) {
        appContext = context.getApplicationContext();
        initNotificationManager(context);
    }

    public static DownloadNotifier getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void updateNotification(DownloadInfo downloadInfo) {


        // A finished download stays, offering to install (tap); a failed one goes.
        if (downloadInfo.status == 1) {
            notificationManager.cancel(downloadInfo.rawurl, 0);
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId);

        builder.setAutoCancel(true);
        // Example: the first update for a URL at time T stores T; later updates read T back
        // instead of the current time.
        long startTime = this.startTimes.containsKey(downloadInfo.rawurl) ? this.startTimes.get(downloadInfo.rawurl) : System.currentTimeMillis();
        this.startTimes.put(downloadInfo.rawurl, startTime);
        builder.setWhen(startTime);
        RemoteViews remoteViews = createContentView();
        // A blank title falls back to "下载中" (downloading).
        remoteViews.setTextViewText(R.id.rg,
                TextUtils.isEmpty(downloadInfo.title) ? "下载中" : downloadInfo.title);
        int smallIcon = 0;
        // Status 4 shows the percentage, 2 shows "立即安装" (install now) and 5 shows "暂停" (paused),
        // each with its own system icon.
        switch (downloadInfo.status) {
            case 4:
                smallIcon = android.R.drawable.stat_sys_download;
                remoteViews.setTextViewText(R.id.qy, downloadInfo.progress + "%");
                break;
            case 2:
                smallIcon = android.R.drawable.stat_sys_download_done;
                remoteViews.setTextViewText(R.id.qy, "立即安装");
                break;
            case 5:
                smallIcon = android.R.drawable.stat_sys_warning;
                remoteViews.setTextViewText(R.id.qy, "暂停");
                break;
        }
        builder.setSmallIcon(smallIcon);
        // The bar's maximum is 100, so progress is read as a percentage.
        remoteViews.setProgressBar(R.id.jv, 100, downloadInfo.progress,
                false);

        // 跳转
        if (downloadInfo.status == 5) {
            Intent intent = new Intent(appContext, AppDownloadHandlerService.class);
            intent.setAction(AppDownloadHandlerService.ACTION_CONTINUE);
            intent.putExtra("extra_raw_url", downloadInfo.rawurl);
            builder.setContentIntent(PendingIntent.getService(appContext, downloadInfo.rawurl.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (downloadInfo.status == 2) {
            Intent intent = new Intent(appContext, AppDownloadHandlerService.class);
            intent.setAction(AppDownloadHandlerService.ACTION_INSTALL);
            intent.putExtra("extra_raw_url", downloadInfo.rawurl);
            builder.setContentIntent(PendingIntent.getService(appContext, downloadInfo.rawurl.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }

        Notification notification = builder.build();
        // The custom view is assigned after build(), so it replaces the builder's default content
        // layout.
        notification.contentView = remoteViews;
        // 设置删除事件
        Intent spe = new Intent();
        spe.putExtra("extra_raw_url", downloadInfo.rawurl);
        spe.setClass(appContext, AppDownloadHandlerService.class);
        spe.setAction("delete");
        notification.deleteIntent = PendingIntent.getService(appContext.getApplicationContext(),
                downloadInfo.rawurl.hashCode(), spe, PendingIntent.FLAG_UPDATE_CURRENT);
        // Uses the same tag and id that the status 1 branch cancels.
        notificationManager.notify(downloadInfo.rawurl, 0, notification);
    }

    private RemoteViews createContentView() {
        RemoteViews remoteViews;
        if (DeviceUtils.isDarkMode(appContext)) {
            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.ek);
        } else {
            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.ej);
        }
        return remoteViews;
    }

    /**
     * From Android O, notifications need a channel. This one has default importance, no sound and
     * lights turned off.
     */
    private synchronized void initNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                mChannel.setDescription(channelDescription);
                mChannel.enableLights(false);
                mChannel.setSound(null, null);
                mChannel.setLightColor(Color.RED);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }
}
