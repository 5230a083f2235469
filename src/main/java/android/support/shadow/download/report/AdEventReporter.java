package android.support.shadow.download.report;

import android.support.shadow.event.AdEventDispatcher;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

/**
 * Reports the download and install steps of an API ad's app under the event codes the click
 * handler uses: 3 download started, 4 download finished, 5 install started, 6 install finished,
 * 7 app opened. Other codes report nothing.
 */
public class AdEventReporter {

    public static void report(int code, NewsEntity entity) {
        switch (code) {
            case 3:
                AdEventDispatcher.dispatchDownloadStart(entity);
                break;
            case 4:
                AdEventDispatcher.dispatchDownloadFinish(entity);
                break;
            case 5:
                AdEventDispatcher.dispatchInstallStart(entity);
                break;
            case 6:
                AdEventDispatcher.dispatchInstallFinish(entity);
                break;
            case 7:
                AdEventDispatcher.dispatchActive(entity);
                break;
            default:
                break;
        }
    }
}
