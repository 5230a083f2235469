package android.support.shadow.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.task.DownloadTask;
import android.support.shadow.utils.CacheLRU;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;

import com.android.adsdk.config.SdkUtils;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that starts downloads without a click and registers them in
 * DownloadHelper's shared maps.
 */
public class DownloadManager {

    private static DownloadManager instance;
    private Context appContext;
    private NotificationManager notificationManager;
    private final HashMap<String, Integer> progressMap = new HashMap<String, Integer>();
    private final HashMap<String, Notification> notificationMap = new HashMap<String, Notification>();
    private final HashMap<String, TaskInfo> taskMap = new HashMap<String, TaskInfo>();

    private int notificationId = 9527;


    /**
     * Holds DownloadKeys strongly. If a key leaves this cache and nothing else holds it, its info
     * may be dropped from DownloadHelper.downloadInfos.
     */
    private Map<String, Object> cacheMap = new CacheLRU<String, Object>(10, 10);
    private int notificationIdBase = 9527;

    private Map<String, String> urlCache = new CacheLRU<String, String>(10, 10);


    public static class TaskInfo {
        public String fileName;
        public String extra;
        public String key;
        public String url;
        public Object tag;
        public String startCode;
        public String endCode;

        public TaskInfo(String fileName, String extra, String key, String url, Object tag, String startCode, String endCode) {
            this.fileName = fileName;
            this.extra = extra;
            this.key = key;
            this.url = url;
            this.tag = tag;
            this.startCode = startCode;
            this.endCode = endCode;
        }
    }


    /**
     * Only the application context is kept, so an Activity passed in is not retained. Uses a
     * double-checked lock.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    private DownloadManager(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ensureDownloadDir();
    }


    private boolean ensureDownloadDir() {
        String dir = getDownloadDir();
        if (TextUtils.isEmpty(dir)) {
            return false;
        }

        File file = new File(dir);
        boolean[] info = SdkUtils.getFileState(file);
        if (info[0] && !info[1]) {
            try {
                file.mkdirs();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return info[0] && info[1];
    }


    /**
     * Returns null without a URL. An empty key falls back to the URL.
     */
    private static TaskInfo buildTask(String uniqueKey, String url, Object tag, String startCode, String endCode) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        uniqueKey = TextUtils.isEmpty(uniqueKey) ? url : uniqueKey;
        String filename = getFileName(url);
        return new TaskInfo(filename, null, uniqueKey, url, tag, startCode, endCode);
    }

    /**
     * Resolves the app's external Download directory plus "DFTTDownloads", creating each level.
     * Returns null if external storage is unavailable or a directory cannot be made.
     */
    public static String getDownloadDir() {
        File dir = SdkUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if(dir == null){
            return null;
        }
        if (!dir.exists()) {
            boolean mkdir = dir.mkdirs();
            if(!mkdir){
                return null;
            }
        }
        dir =  new File(dir.getAbsoluteFile(), "DFTTDownloads");
        if(!dir.exists()){
            boolean mkdir = dir.mkdirs();
            if(!mkdir){
                return null;
            }
        }
        return dir.getAbsolutePath();
        
    }


    private static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        int idx = url.lastIndexOf("/");

        if (idx != -1) {
            if ((idx + 1) < url.length()) {
                url = url.substring(idx + 1);
            }
        }

        return url;
    }

    /**
     * Uses a null key, which becomes the URL, and "-1" for both codes.
     */
    public static void enqueue(Context context, String url, Object tag) {
        enqueue(context, null, url, tag, "-1", "-1");
    }

    public static void enqueue(Context context, String key, String url, Object tag, String startCode, String endCode) {
        DownloadManager manager = DownloadManager.getInstance(context);
        TaskInfo task = buildTask(key, url, tag, startCode, endCode);
        manager.enqueueTask(task);
    }

    private void enqueueTask(TaskInfo task) {
        // Skips a URL that is already downloading. The check uses the raw URL, the same key
        // DownloadHelper uses.
        if (task == null || DownloadHelper.downloadTasks.containsKey(task.url)) {
            return;
        }

        NewsEntity entity = null;
        DownloadInfo info = new DownloadInfo();
        // Title and package are set only for VastAd or NewsEntity tags. Other tags leave them null
        // and give the task no entity.
        if (task.tag instanceof VastAd) {
            VastAd vastAd = (VastAd) task.tag;
            entity = vastAd.getNewsEntity();
            info.title = vastAd.getTitle();
            info.pkgname = vastAd.getPackagename();
        } else if (task.tag instanceof NewsEntity) {
            entity = (NewsEntity) task.tag;
            info.title = entity.getTopic();
            info.pkgname = entity.getPackagename();
        }
        info.rawurl = task.url;
        info.downloadAction = DownloadInfo.DOWNLOAD_ACTION_DIRECT;
        // The file name here is the URL's last segment, unlike the URL-derived name
        // DownloadHelper.create builds.
        info.dir = getDownloadDir();
        info.filename = task.fileName;

        // The key is held here so the notification's actions find the download's info.
        DownloadKey key = new DownloadKey(info.rawurl);
        cacheMap.put(task.key, key);
        DownloadHelper.putDownloadInfo(key, info);

        DownloadTask downloadTask = new DownloadTask(appContext, info, entity);
        DownloadHelper.downloadTasks.put(info.rawurl, downloadTask);
        // Started without click info.
        downloadTask.startDownload(null);
    }

}
