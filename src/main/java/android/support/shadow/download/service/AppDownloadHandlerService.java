package android.support.shadow.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.shadow.download.DownloadHelper;
import android.support.shadow.download.task.DownloadTask;

import com.base.business.app.info.AppConfig;

public class AppDownloadHandlerService extends Service {
    public static final String ACTION_CONTINUE = AppConfig.getAppPackageName() + ".APP_DOWNLOAD_CONTINUE";
    public static final String ACTION_INSTALL = AppConfig.getAppPackageName() + ".APP_DOWNLOAD_INSTALL";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            String action = intent.getAction();
            if (ACTION_CONTINUE.equals(action)) {

            } else if (ACTION_INSTALL.equals(action)) {

            } else if ("delete".equals(action)) {
                // Stop the task
                try {
                    String rawurl = intent.getStringExtra("extra_raw_url");
                    DownloadTask downloadTask = DownloadHelper.downloadTasks.get(rawurl);
                    downloadTask.interrupt();
                    DownloadHelper.downloadTasks.remove(downloadTask);
                } catch (Exception e) {

                }
            }
        }
        return START_NOT_STICKY;
    }
}
