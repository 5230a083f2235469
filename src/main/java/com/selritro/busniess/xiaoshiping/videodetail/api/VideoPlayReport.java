/*
 * Builds a play log for one video and posts it to the news data endpoint. The fields merge four
 * sources: the video entity (position, URL, hot flag, recommend type, row key, author, push flag),
 * its first stream (link and total length), the tracker's session id and source tag, and the
 * per-play details held in the track info.
 */
package com.selritro.busniess.xiaoshiping.videodetail.api;

import com.base.business.ApiUrls;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.bean.VideoTrackInfo;
import com.selritro.busniess.xiaoshiping.videodetail.tracker.ExposureTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayReport {

    /**
     * 视频播放
     */
    public static void reportPlay(DouYinVideoEntity videoEntity, VideoTrackInfo trackInfo, ExposureTracker exposureTracker) {
        List<DouYinVideoEntity.VideojsBean> videojs = videoEntity.getVideojs();
        String videoUrl = "";
        // These defaults stand when the entity has no streams: an empty link and a total time of
        // "0", so both fields are still sent.
        String videoTime = "0";
        if (videojs != null && videojs.size() > 0) {
            videoUrl = videojs.get(0).getSrc();
            // The stream's videotime is filled by VideoEntityParser from the response key
            // "videoTime".
            videoTime = videojs.get(0).getVideotime() + "";
        }
        Map<String, String> param = new HashMap<>();

        param.put("batchid", exposureTracker.getSessionId());
        // The track info's generic fields are renamed here. Value becomes direction, timestamp
        // becomes playtime, count becomes looptimes, label becomes zan, detail becomes skipvds,
        // and key becomes logtype.
        param.put("direction", trackInfo.getValue());
        param.put("idx", videoEntity.getIdx() + "");                    //序列号
        param.put("videoalltime", videoTime);                           //视频总时长
        param.put("playtime", trackInfo.getTimestamp() + "");           //视频播放时长
        param.put("looptimes", trackInfo.getCount() + "");              //播放次数
        param.put("zan", trackInfo.getLabel());                         //点赞状态
        param.put("url", videoEntity.getUrl());
        param.put("videolink", videoUrl);                               //播放的视频地址
        param.put("ishot", videoEntity.getIshot());                     //热点新闻标识
        param.put("recommendtype", videoEntity.getRecommendtype());     //推荐类型
        param.put("rowkey", videoEntity.getRowkey());
        param.put("skipvds", trackInfo.getDetail());
        param.put("ufr", videoEntity.getUfr());
        param.put("entryinfo", exposureTracker.getSourceTag());
        param.put("logtype", trackInfo.getKey());
        param.put("authoraccid", videoEntity.getUserid());              //作者id
        param.put("ispush", videoEntity.getIspush());                   //是否推送
        // Sent with up to 3 retries, unlike the exposure report; both callbacks are empty, so a
        // failed play log is not surfaced.
        // A form carries no null: fields without a value are left out.
        param.values().removeAll(Collections.singleton((String) null));
        HttpClient.postWithRetry(ApiUrls.newsDataUrl, param, 3, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

}
