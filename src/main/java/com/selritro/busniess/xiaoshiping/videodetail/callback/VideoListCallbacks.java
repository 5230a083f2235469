/*
 * Groups the video-list listener interfaces; the single nested listener receives the loaded
 * entities as one List.
 */
package com.selritro.busniess.xiaoshiping.videodetail.callback;

import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

import java.util.List;

/**
 * 视频列表数据回调接口集合
 */
public interface VideoListCallbacks {

    /**
     * 视频列表数据加载完成回调
     */
    interface OnVideosLoadedListener {
        void onVideosLoaded(List<DouYinVideoEntity> videos);
    }
}
