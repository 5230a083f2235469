/*
 * Handles notification actions for a download, identified by its raw URL extra. Continue starts a
 * new task for the stored download and registers it in the shared task map. Install opens the
 * system installer for the downloaded file. Delete interrupts and unregisters the running task.
 * Binding is not supported, and START_NOT_STICKY keeps the system from restarting the service
 * after its process is killed.
 */
package android.support.shadow.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.shadow.download.DownloadHelper;
import android.support.shadow.download.DownloadKey;
import android.support.shadow.download.bean.DownloadInfo;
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
            String rawurl = intent.getStringExtra("extra_raw_url");
            // DownloadHelper here is the one in the download package, not the helper package's
            // DownloadHelper, which is called by its full name below.
            DownloadInfo info = DownloadHelper.getDownloadInfo(new DownloadKey(rawurl));
            if (ACTION_CONTINUE.equals(action)) {
                // The download starts over (a task runs once), unless it is running.
                if (info != null && !DownloadHelper.downloadTasks.containsKey(rawurl)) {
                    DownloadTask downloadTask = new DownloadTask(this, info, null);
                    DownloadHelper.downloadTasks.put(rawurl, downloadTask);
                    downloadTask.startDownload(info.clickInfo);
                }
            } else if (ACTION_INSTALL.equals(action)) {
                if (info != null) {
                    // The file path is rebuilt as dir + "/" + filename from the stored download
                    // info.
                    android.support.shadow.download.helper.DownloadHelper.installApk(this, info.dir + "/" + info.filename, info.pkgname);
                }
            } else if ("delete".equals(action)) {
                // Stop the task
                try {
                    // If no task is registered for the URL, the lookup gives null and the
                    // resulting exception is swallowed, so delete does nothing.
                    DownloadTask downloadTask = DownloadHelper.downloadTasks.get(rawurl);
                    downloadTask.interrupt();
                    DownloadHelper.downloadTasks.remove(rawurl);
                } catch (Exception e) {

                }
            }
        }
        return START_NOT_STICKY;
    }
}
