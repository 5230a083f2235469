/*
 * Callbacks a video view uses to report its lifecycle and ads.
 */
package com.selritro.busniess.xiaoshiping.videodetail.view.widget;

public interface VideoLifecycleCallback {
    void onHide();
    void onPause();
    void onStart();
    void onStop();
    void onAdShow(String title);

    boolean isAdShown();
}
