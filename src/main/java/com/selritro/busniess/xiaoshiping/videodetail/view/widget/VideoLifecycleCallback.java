package com.selritro.busniess.xiaoshiping.videodetail.view.widget;

/**
 * Playback lifecycle events, with a readiness query.
 */
public interface VideoLifecycleCallback {
    void onPlay();
    void onPause();
    void onResume();
    void onStop();
    void onTitleChanged(String title);

    boolean isReady();
}
