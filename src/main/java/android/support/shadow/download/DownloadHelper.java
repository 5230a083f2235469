package android.support.shadow.download;

import android.content.Context;
import android.support.shadow.download.bean.ClickInfo;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.listener.DownloadListener2;
import android.support.shadow.download.report.AdEventReporter;
import android.support.shadow.download.task.DownloadTask;
import android.support.shadow.request.SimpleAdRequestTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.adsdk.config.SdkUtils;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-ad download controller built from a NewsEntity. The static maps are shared by every helper
 * and by DownloadManager: running tasks are keyed by raw URL, and download info is keyed weakly by
 * DownloadKey.
 */
public class DownloadHelper {
    public final static Map<String, DownloadTask> downloadTasks = new ConcurrentHashMap<String, DownloadTask>();
    /**
     * An entry disappears once nothing strongly holds its key. NewsEntity, through setDownloadKey,
     * and DownloadManager's cache hold keys. WeakHashMap is not thread-safe, so every access locks
     * on the map.
     */
    public final static Map<DownloadKey, DownloadInfo> downloadInfos = new WeakHashMap<DownloadKey, DownloadInfo>();

    public static void putDownloadInfo(DownloadKey key, DownloadInfo info) {
        synchronized (downloadInfos) {
            downloadInfos.put(key, info);
        }
    }

    public static DownloadInfo getDownloadInfo(DownloadKey key) {
        synchronized (downloadInfos) {
            return downloadInfos.get(key);
        }
    }

    /**
     * Returns the map's own key instance equal to the given one, so the entity holds the object
     * that keeps the weak entry alive. Returns null if there is none. The search is linear in map
     * size.
     */
    public static DownloadKey findEqualKey(DownloadKey key) {
        synchronized (downloadInfos) {
            Iterator<DownloadKey> keys = downloadInfos.keySet().iterator();
            while (keys.hasNext()) {
                DownloadKey k = keys.next();
                if (k.equals(key)) {
                    return k;
                }
            }
        }
        return null;
    }
    private DownloadInfo info;
    private Context context;

    /**
     * Returns null when the entity is null, when isdownload is neither "1" (direct) nor "2"
     * (redirect), or when there is no URL. downloadurl is preferred and url is the fallback.
     */
    public static DownloadHelper create(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return null;
        }

        int downloadAction;
        String actionName = newsEntity.getIsdownload();
        if ("1".equals(actionName)) {
            downloadAction = DownloadInfo.DOWNLOAD_ACTION_DIRECT;
        } else if ("2".equals(actionName)) {
            downloadAction = DownloadInfo.DOWNLOAD_ACTION_REDIRECT;
        } else {
            return null;
        }
        String downloadUrl = newsEntity.getDownloadurl();
        if (TextUtils.isEmpty(downloadUrl)) {
            downloadUrl = newsEntity.getUrl();
        }

        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }

        DownloadHelper downloadHelper = new DownloadHelper();

        DownloadKey key = new DownloadKey(downloadUrl);
        // Every helper for the same URL shares one info, so status and listeners are common.
        // Existing info keeps its original action and metadata.
        DownloadInfo newInfo = getDownloadInfo(key);
        if (newInfo != null) {
            DownloadKey equalKey = findEqualKey(key);
            // The lookup and the key search lock separately, so the entry can vanish in between;
            // the fresh key is used then.
            if (equalKey == null) {
                newsEntity.setDownloadKey(key);
            } else {
                newsEntity.setDownloadKey(equalKey);
            }
            downloadHelper.info = newInfo;

        } else {
            newsEntity.setDownloadKey(key);
            newInfo = new DownloadInfo();
            newInfo.rawurl = downloadUrl;
            newInfo.downloadAction = downloadAction;
            newInfo.pkgname = newsEntity.getPackagename();
            newInfo.title = newsEntity.getTopic();
            newInfo.dir = android.support.shadow.download.helper.DownloadHelper.getStoragePath(SdkUtils.getContext());
            // The file name is derived only from the URL, so one URL always maps to the same file,
            // which checkDownloadedFile relies on.
            newInfo.filename = SdkUtils.md5Key(newInfo.rawurl) + ".apk";
            downloadHelper.info = newInfo;
            putDownloadInfo(key, newInfo);
        }

        downloadHelper.context = SdkUtils.getContext();
        return downloadHelper;
    }

    /**
     * Registers the listener, then reports the current status through a status task.
     */
    public void startDownload(Object listener, DownloadListener2 listener2) {
        info.putDownloadListener(listener, listener2);
        runDownloadCheck(info, listener, listener2);
    }

    public void removeDownloadListener(Object listener, DownloadListener2 listener2) {
        info.removeDownloadListener(listener);

    }

    private void runDownloadCheck(DownloadInfo info, Object listener, DownloadListener2 listener2) {
        // The status task holds the listener only weakly.
        WeakReference<Object> reference = new WeakReference<Object>(listener);
        DownloadStatusTask statusTask = new DownloadStatusTask(context, info, reference, listener2);
        statusTask.execute();
    }

    /**
     * Order matters. An active download wins first. Next, an installed app is launched and event 7
     * is reported. Next, an already downloaded APK is installed and event 5 is reported. Only
     * after all three does a new download start.
     */
    public void handleClick(Context context, ClickInfo clickInfo, NewsEntity newsEntity) {
        if (checkDownloading(context)) {
            return;
        }

        if (checkInstalled(context)) {
            //上报[启动]
            AdEventReporter.report(7, newsEntity);
            return;
        }

        if (checkDownloadedFile(context)) {
            //上报[开始安装]
            AdEventReporter.report(5, newsEntity);
            return;
        }


        Toast.makeText(context, context.getString(R.string.hq), Toast.LENGTH_SHORT).show();
        startNewDownload(info, clickInfo, newsEntity);
    }

    public boolean checkDownloading(Context context) {
        DownloadTask task = downloadTasks.get(info.rawurl);
        if (task != null) {
            Toast.makeText(context, context.getString(R.string.b7), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public boolean checkInstalled(Context context) {
        // The app label is looked up once and cached on the info.
        if (android.support.shadow.download.helper.DownloadHelper.isAppInstalledAndLaunchable(context, info.pkgname)) {
            String label = "该软件";
            if (TextUtils.isEmpty(info.appname)) {
                info.appname = android.support.shadow.download.helper.DownloadHelper.getAppLabel(context, info.pkgname);
            }
            if (!TextUtils.isEmpty(info.appname)) {
                label = info.appname;
            }
            label += "已经安装，正在跳转到 APP...";
            Toast.makeText(context, label, Toast.LENGTH_SHORT).show();
            android.support.shadow.download.helper.DownloadHelper.launchApp(context, info.pkgname);
            return true;
        }
        return false;
    }

    public boolean checkDownloadedFile(Context context) {
        final String filePath = info.dir + "/" + info.filename;
        // A file counts as downloaded only if a package name can be read from it. That name then
        // replaces info.pkgname.
        String packageName = findPackageName(context, filePath);
        if (!TextUtils.isEmpty(packageName)) {
            info.pkgname = packageName;
            android.support.shadow.download.helper.DownloadHelper.installApk(context, filePath, packageName);
            return true;
        }
        return false;
    }

    private String findPackageName(Context context, String filePath) {
        File file = new File(filePath);
        String packageName = null;

        if (file.exists()) {
            packageName = android.support.shadow.download.helper.DownloadHelper.getArchivePackageName(context, filePath);
        }
        return packageName;
    }

    private void startNewDownload(DownloadInfo info, ClickInfo clickInfo, NewsEntity newsEntity) {
        DownloadTask task = new DownloadTask(context, info, newsEntity);
        // Registered before starting, so a second click finds it in checkDownloading.
        downloadTasks.put(info.rawurl, task);
        task.startDownload(clickInfo);
    }


    /**
     * Sets status 6 if the app is installed, or status 2 with progress 100 if a readable APK is
     * present. It then marks the info initialized and notifies the listener.
     */
    private static class DownloadStatusTask extends SimpleAdRequestTask {

        private Context context;
        private DownloadInfo info;
        private DownloadListener2 listener;
        private WeakReference<Object> listenerRef;

        public DownloadStatusTask(Context context, DownloadInfo info, WeakReference<Object> listenerRef, DownloadListener2 listener) {
            this.context = context;
            this.info = info;
            this.listenerRef = listenerRef;
            this.listener = listener;

        }

        @Override
        protected void doWork() {
            try {
                if (android.support.shadow.download.helper.DownloadHelper.isAppInstalledAndLaunchable(context, info.pkgname)) {
                    info.status = 6;
                } else {
                    String path = info.dir + "/" + info.filename;
                    String pkg = null;
                    File file = new File(path);
                    if (file.exists()) {
                        pkg = android.support.shadow.download.helper.DownloadHelper.getArchivePackageName(context, path);
                    }

                    if (!TextUtils.isEmpty(pkg)) {
                        info.status = 2;
                        info.progress = 100;
                    }
                }
                info.initialized = true;
                Object związane = listenerRef.get();
                if (związane != null) {
                    // Notifies only if the listener registered for this object is still the one
                    // this task was given. Any exception, including a missing registration, is
                    // swallowed.
                    DownloadListener2 currentListener = info.downloadListeners.get(związane).get();
                    if (currentListener == listener) {
                        DownloadInfo cloned = DownloadInfo.clone(info);
                        listener.onDownloadStateChanged(cloned);
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }
}
