package com.selritro.busniess.xiaoshiping.videodetail.callback;

/**
 * 视频播放控制接口
 */
public interface PlaybackControl {

    /**
     * 开始或恢复播放
     */
    void play();

    /**
     * 暂停播放
     */
    void pause();
}
