/*
 * Stand-in for the in-house common library's download.DownloadCallback (the library is not in the
 * tree and no registry serves it): what Downloader reports when a download ends. Both methods do
 * nothing here; callers override the ones they need.
 */
package com.base.lib.common.download;

public class DownloadCallback {

    /**
     * The whole file is on disk.
     */
    public void onSuccess() {
    }

    /**
     * The download did not finish; a partial file may be left behind.
     */
    public void onFailure() {
    }
}
