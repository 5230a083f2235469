/*
 * Runs one app download on its own thread. It resets the shared DownloadInfo, removes any earlier
 * file, works out the real download link, streams the file to dir/filename and checks that the
 * result yields a package name. Each stage reports through a DownloadReporter and the registered
 * listeners, always passing a clone so the live object can keep changing. Any exception from the
 * stages ends in one failure report, and the task's entry in DownloadHelper.downloadTasks is
 * removed however the run ends.
 */
package android.support.shadow.download.task;

import android.content.Context;
import android.support.shadow.download.DownloadHelper;
import android.support.shadow.download.bean.ClickInfo;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.util.IoUtils;
import android.support.shadow.download.helper.net.HttpConnector;
import android.support.shadow.download.listener.DownloadListener2;
import android.support.shadow.download.listener.DownloadReporter;
import android.text.TextUtils;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DownloadTask extends Thread {

    private Context context;
    private DownloadInfo downloadInfo;

    /**
     * Created per task, so its once-only click event and its throttling state cover only this
     * download.
     */
    private DownloadReporter reporter;

    public DownloadTask(Context context, DownloadInfo downloadInfo, NewsEntity entity) {
        super("DownloadTask");

        this.context = context;
        this.downloadInfo = downloadInfo;

        this.reporter = new DownloadReporter(context, entity);
    }

    /**
     * Stores the click coordinates for macro filling before the thread starts, so run sees them.
     * As a Thread, the task can be started only once.
     */
    public void startDownload(ClickInfo clickInfo) {
        downloadInfo.clickInfo = clickInfo;
        start();
    }

    @Override
    public void run() {
        try {
            // State is reset and the old file removed before any network call, so listeners never
            // see byte counts from an earlier run.
            resetState();
            deleteOldFile();

            // 确定下载连接
            resolveDownloadLink();
            // 下载连接
            downloadFile();
        } catch (Exception e) {
            // Errors thrown on purpose carry messages such as "dstlink==null", "deleted" or "bad
            // apk!", and these end up in the failed snapshot's error field.
            downloadInfo.error = e.getMessage();
            notifyFailed();
        } finally {
            // Runs after success and failure alike.
            DownloadHelper.downloadTasks.remove(downloadInfo.rawurl);
        }
    }

    private void resetState() {
        // 准备下载
        downloadInfo.status = 3;
        downloadInfo.progress = 0;
        downloadInfo.totalBytes = 0;
        downloadInfo.curBytes = 0;

        downloadInfo.error = null;
    }

    /**
     * Removes a file left by an earlier attempt at the same dir/filename. A failed delete is
     * ignored, and the later FileOutputStream overwrites the file in any case.
     */
    private void deleteOldFile() {
        String filePath = downloadInfo.dir + "/" + downloadInfo.filename;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Only DOWNLOAD_ACTION_REDIRECT asks the server for the link; every other action downloads
     * rawurl itself.
     */
    private void resolveDownloadLink() {
        if (DownloadInfo.DOWNLOAD_ACTION_REDIRECT == downloadInfo.downloadAction) {
            resolveRedirect();
        } else {
            downloadInfo.dstlink = downloadInfo.rawurl;
        }
    }

    /**
     * Asks the click URL for a JSON reply and, when ret is 0 and data is present, takes dstlink
     * and clickid from data. Every failure, including no connection, a body that is not JSON or
     * any other ret, is swallowed and leaves dstlink unchanged, so downloadFile decides whether a
     * usable link exists. A reply without dstlink sets it to "" through optString, which
     * downloadFile rejects.
     */
    private void resolveRedirect() {
        try {
            String rawurl = fillUrlMacros(downloadInfo.rawurl, downloadInfo.clickInfo);
            URL url = new URL(rawurl);

            Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Encoding", "none");
            HttpURLConnection httpConn = HttpConnector.openConnection(url, headers);
            if (httpConn == null) {
                return;
            }

            InputStream is = null;
            BufferedReader br = null;
            try {
                is = httpConn.getInputStream();
                br = new BufferedReader(new InputStreamReader(is));
                StringBuffer sb = new StringBuffer();
                String line = null;
                // readLine drops the line breaks, which does not affect parsing the JSON.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                JSONObject jo = new JSONObject(sb.toString());
                // The optInt default of -1 makes a ret that is not numeric count as failure.
                if (jo.has("ret") && jo.optInt("ret", -1) == 0) {
                    if (jo.has("data")) {
                        JSONObject data = jo.getJSONObject("data");
                        downloadInfo.dstlink = data.optString("dstlink");
                        downloadInfo.clickid = data.optString("clickid");
                    }
                }
            } catch (Exception e) {
            } finally {
                // Closes both streams and disconnects even when reading or parsing failed.
                IoUtils.close(is);
                IoUtils.close(br);
                httpConn.disconnect();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Streams the resolved link into dir/filename, updating counts and progress after every chunk,
     * then checks the archive and reports success. Any problem throws to run, which reports the
     * failure; the streams and the connection are closed in the finally block either way.
     */
    private void downloadFile() throws Exception {
        if (TextUtils.isEmpty(downloadInfo.dstlink)) {
            throw new NullPointerException("dstlink==null");
        }

        // Asks for no content encoding, so the length from getContentLength below can be compared
        // with the raw bytes read.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "none");
        // dstlink is macro-filled too, using the same click data and a fresh timestamp.
        String dstlink = fillUrlMacros(downloadInfo.dstlink, downloadInfo.clickInfo);
        URL url = new URL(dstlink);
        HttpURLConnection httpConn = HttpConnector.openConnection(url, headers);
        if (httpConn == null) {
            throw new IOException("failed to create connection!");
        }

        InputStream is = null;
        FileOutputStream os = null;
        try {
            byte[] buf = new byte[8192];

            is = httpConn.getInputStream();
            // 从流中获取的数据要计入写入到文件中，创建该文件的字节输出流
            String filePath = downloadInfo.dir + "/" + downloadInfo.filename;

            File infoFile = new File(filePath);
            // Creates any missing parent directories so that FileOutputStream can open the file.
            if (!infoFile.getParentFile().exists()) {
                infoFile.getParentFile().mkdirs();
            }
            os = new FileOutputStream(filePath);

            // getContentLength gives -1 when the length is unknown, and the progress formula below
            // treats any total of 0 or less as 0%.
            downloadInfo.totalBytes = httpConn.getContentLength();
            downloadInfo.curBytes = 0;

            int readed;
            while ((readed = is.read(buf)) != -1) {
                // Stops reading once curBytes reaches totalBytes, unless totalBytes is 0.
                if (0 != downloadInfo.totalBytes && downloadInfo.curBytes >= downloadInfo.totalBytes)
                    break;
                // The notification was swiped away (AppDownloadHandlerService "delete").
                if (isInterrupted())
                    throw new IOException("deleted");

                os.write(buf, 0, readed);

                // Progress is curBytes*100/totalBytes in long arithmetic, capped at 100 because
                // the last chunk can pass the total. For example, a total of 10000 read in two
                // 8192-byte chunks gives 16384*100/10000 = 163, which is stored as 100.
                downloadInfo.curBytes += readed;
                downloadInfo.progress = downloadInfo.totalBytes <= 0
                        ? 0 : (int) (downloadInfo.curBytes * 100 / downloadInfo.totalBytes);
                downloadInfo.progress = downloadInfo.progress > 100 ? 100 : downloadInfo.progress;

                // Called once per chunk; the reporter limits how often the notification updates,
                // but listeners get every snapshot.
                notifyDownloading();
            }

            // Runs while the output stream is still open. Its RuntimeException for an archive
            // without a package name turns the finished download into a failure with the error
            // "bad apk!".
            parseApkPackage(context, filePath);

            notifyFinished();
        } finally {
            IoUtils.close(is);
            IoUtils.close(os);
            httpConn.disconnect();
        }
    }

    /**
     * Replaces pkgname with the package name read from the downloaded archive; reportFinished then
     * uses that name for the install and for the saved track.
     */
    private void parseApkPackage(Context context, String apkFile) {
        downloadInfo.pkgname = android.support.shadow.download.helper.DownloadHelper.getArchivePackageName(context, apkFile);
        if (TextUtils.isEmpty(downloadInfo.pkgname)) {
            throw new RuntimeException("bad apk!");
        }
    }

    /**
     * Each notifier sets the status on the live object first, then clones it, so the reporter and
     * the listeners share one snapshot that later chunks do not change. Listeners whose
     * WeakReference has been cleared are skipped. All three notifiers run on the download thread.
     */
    private void notifyDownloading() {
        // 下载中
        downloadInfo.status = 4;
        DownloadInfo cloned = DownloadInfo.clone(downloadInfo);
        reporter.reportProgress(cloned);
        Collection<WeakReference<DownloadListener2>> elements = downloadInfo.downloadListeners.values();
        Iterator<WeakReference<DownloadListener2>> iterator = elements.iterator();

        while (iterator.hasNext()) {
            WeakReference<DownloadListener2> wl = iterator.next();
            DownloadListener2 listener = wl.get();
            if (listener != null) {
                listener.onDownloadStateChanged(cloned);
            }
        }

    }

    /**
     * Status 1; run has already set error before this call.
     */
    private void notifyFailed() {
        // 下载失败
        downloadInfo.status = 1;
        DownloadInfo cloned = DownloadInfo.clone(downloadInfo);
        reporter.reportFailed(cloned);
        Collection<WeakReference<DownloadListener2>> elements = downloadInfo.downloadListeners.values();
        Iterator<WeakReference<DownloadListener2>> iterator = elements.iterator();

        while (iterator.hasNext()) {
            WeakReference<DownloadListener2> wl = iterator.next();
            DownloadListener2 listener = wl.get();
            if (listener != null) {
                listener.onDownloadStateChanged(cloned);
            }
        }

    }

    /**
     * Forces progress to 100 before cloning, so the finished snapshot shows a full bar even when
     * the length was unknown and progress stayed at 0.
     */
    private void notifyFinished() {
        // 下载完成
        downloadInfo.status = 2;
        downloadInfo.progress = 100;
        DownloadInfo clonedInfo = DownloadInfo.clone(downloadInfo);
        reporter.reportFinished(clonedInfo);
        Collection<WeakReference<DownloadListener2>> elements = downloadInfo.downloadListeners.values();
        Iterator<WeakReference<DownloadListener2>> iterator = elements.iterator();

        while (iterator.hasNext()) {
            WeakReference<DownloadListener2> wl = iterator.next();
            DownloadListener2 listener = wl.get();
            if (listener != null) {
                listener.onDownloadStateChanged(clonedInfo);
            }
        }
    }

    /**
     * Replaces ad-URL placeholders with click data. With clickInfo, the size macros get width and
     * height, and both the down and up points get the single tap x, y; for example, width 1080 and
     * x 300 turn "w=__WIDTH__&dx=__DOWN_X__&ux=__UP_X__" into "w=1080&dx=300&ux=300". Without
     * clickInfo, sizes become 0 and coordinates -999. A null or empty url is returned unchanged.
     */
    private String fillUrlMacros(String url, ClickInfo clickInfo) {
        if (TextUtils.isEmpty(url))
            return url;

        if (clickInfo != null) {
            url = url.replace("__REQ_WIDTH__", String.valueOf(clickInfo.width));
            url = url.replace("__REQ_HEIGHT__", String.valueOf(clickInfo.height));
            url = url.replace("__WIDTH__", String.valueOf(clickInfo.width));
            url = url.replace("__HEIGHT__", String.valueOf(clickInfo.height));
            url = url.replace("__DOWN_X__", String.valueOf(clickInfo.x));
            url = url.replace("__DOWN_Y__", String.valueOf(clickInfo.y));
            url = url.replace("__UP_X__", String.valueOf(clickInfo.x));
            url = url.replace("__UP_Y__", String.valueOf(clickInfo.y));
        } else {
            url = url.replace("__REQ_WIDTH__", "0");
            url = url.replace("__REQ_HEIGHT__", "0");
            url = url.replace("__WIDTH__", "0");
            url = url.replace("__HEIGHT__", "0");
            url = url.replace("__DOWN_X__", "-999");
            url = url.replace("__DOWN_Y__", "-999");
            url = url.replace("__UP_X__", "-999");
            url = url.replace("__UP_Y__", "-999");
        }
        // The timestamp is in seconds, not milliseconds: a clock reading of 5,000,999 ms gives
        // 5000.
        url = url.replace("__UTC_TS__", String.valueOf(System.currentTimeMillis() / 1000));
        return url;
    }
}
