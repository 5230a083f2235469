/*
 * Mutable state of one download: the app's identity, its source and resolved links, the target
 * file, byte counts, progress, status and error. DownloadTask updates this object as it works and
 * hands listeners a copy made by clone, so each callback sees a fixed snapshot. Listeners are held
 * weakly under a flag object, and their map is transient, so it is rebuilt empty after
 * deserialization.
 */
package android.support.shadow.download.bean;

import android.support.shadow.download.listener.DownloadListener2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class DownloadInfo implements Serializable {
    /**
     * Starts at 3, the value DownloadTask sets before each run. The task then uses 4 while bytes
     * arrive, 2 on success and 1 on failure.
     */
    public int status = 3;

    public String pkgname;
    public String appname;
    public String title;

    /**
     * 原始下载地址
     */
    public String rawurl;

    /**
     * 点击跳转
     */
    public static int DOWNLOAD_ACTION_REDIRECT = 2;
    /**
     * 直接下载
     */
    public static int DOWNLOAD_ACTION_DIRECT = 1;

    /**
     * Compared only with DOWNLOAD_ACTION_REDIRECT; any other value, including the default 0, makes
     * DownloadTask download rawurl directly.
     */
    public int downloadAction;

    /**
     * 下载地址
     */
    public String dstlink;

    /**
     * 下载目录
     */
    public String dir;
    /**
     * 文件名
     */
    public String filename;

    /**
     * 总共字节
     */
    public long totalBytes;
    /**
     * 已经下载多少字节
     */
    public long curBytes;
    /**
     * 下载进度
     */
    public int progress;

    /**
     * 错误信息
     */
    public String error;

    public boolean initialized;

    public ClickInfo clickInfo;

    public String clickid;

    /**
     * Weak keys let a flag object be collected, and the WeakReference values let a listener be
     * collected even while its flag is still reachable. DownloadTask skips references that have
     * been cleared.
     */
    public transient Map<Object, WeakReference<DownloadListener2>> downloadListeners = new WeakHashMap<>();

    /**
     * Deserialization does not run this class's field initializers, so without this reassignment
     * the transient map would be null here.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        downloadListeners = new WeakHashMap<>();
    }

    public synchronized void putDownloadListener(Object flag, DownloadListener2 downloadListener) {
        this.downloadListeners.put(flag, new WeakReference<>(downloadListener));
    }

    public synchronized void removeDownloadListener(Object flag) {
        this.downloadListeners.remove(flag);
    }

    /**
     * Copies every field except clickInfo and the listener map. The copy therefore has a null
     * clickInfo and a fresh, empty listener map.
     */
    public static DownloadInfo clone(DownloadInfo downloadInfo) {
        DownloadInfo cloned = new DownloadInfo();
        cloned.status = downloadInfo.status;

        cloned.pkgname = downloadInfo.pkgname;
        cloned.appname = downloadInfo.appname;
        cloned.title = downloadInfo.title;
        cloned.rawurl = downloadInfo.rawurl;
        cloned.dstlink = downloadInfo.dstlink;
        cloned.dir = downloadInfo.dir;
        cloned.filename = downloadInfo.filename;

        cloned.totalBytes = downloadInfo.totalBytes;
        cloned.curBytes = downloadInfo.curBytes;
        cloned.progress = downloadInfo.progress;

        cloned.downloadAction = downloadInfo.downloadAction;

        cloned.error = downloadInfo.error;

        cloned.initialized = downloadInfo.initialized;

        cloned.clickid = downloadInfo.clickid;

        return cloned;
    }
}
