/*
 * Callback that DownloadTask invokes with a snapshot of a download's state.
 */
package android.support.shadow.download.listener;

import android.support.shadow.download.bean.DownloadInfo;

public interface DownloadListener2 {

    void onDownloadStateChanged(DownloadInfo downloadInfo);

}
