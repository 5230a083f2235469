/*
 * Builds an exposure report for one video entry and posts it as a form to the URL the caller
 * passes in. The fields come from the video entity, plus the tracker's session id and source tag.
 * The first video stream's source becomes the video link. The request's outcome is ignored.
 */
package com.selritro.busniess.xiaoshiping.videodetail.api;

import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.tracker.ExposureTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoEventReport {

    /**
     * 视频事件上报
     */
    public static void reportExpose(String mUrl, DouYinVideoEntity videoEntity, ExposureTracker exposureTracker) {
        // Only the first stream is reported. With no streams the link stays as the empty string,
        // so the field is still sent.
        List<DouYinVideoEntity.VideojsBean> videojs = videoEntity.getVideojs();
        String videoUrl = "";
        if (videojs != null && videojs.size() > 0) {
            videoUrl = videojs.get(0).getSrc();
        }
        Map<String, String> param = new HashMap<>();
        param.put("batchid", exposureTracker.getSessionId());
        param.put("idx", videoEntity.getIdx() + "");                    //视频位置
        param.put("url", videoEntity.getUrl());
        param.put("videolink", videoUrl);                               //视频地址
        param.put("ishot", videoEntity.getIshot());                     //热点新闻标识
        param.put("recommendtype", videoEntity.getRecommendtype());     //推荐类型
        param.put("rowkey", videoEntity.getRowkey());
        param.put("ufr", videoEntity.getUfr());
        param.put("entryinfo", exposureTracker.getSourceTag());
        param.put("authoraccid", videoEntity.getUserid());              //作者id
        // A form carries no null: fields without a value are left out.
        param.values().removeAll(Collections.singleton((String) null));
        // Both callbacks are empty, so the caller learns nothing of success or failure, and
        // nothing is retried.
        HttpClient.post(mUrl, param, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

}
