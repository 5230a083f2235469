/*
 * Turns the data array of a video list response into DouYinVideoEntity objects, one per element.
 * Flat fields are copied with org.json's opt getters, so a missing string becomes "" and a missing
 * number becomes 0. Image, GIF and video-stream lists are built from nested arrays. A null or
 * empty input gives null rather than an empty list, so callers must check for null. Any exception
 * ends the loop and returns the entities parsed so far.
 */
package com.selritro.busniess.xiaoshiping.videodetail.utils;

import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频列表解析类
 */
public class VideoEntityParser {

    /**
     * 解析视频列表内容
     */
    public static List<DouYinVideoEntity> parseVideoList(JSONArray jsonArray) {
        // Callers such as VideoListPresenter treat this null the same as "no videos".
        if (jsonArray == null || jsonArray.length() == 0) return null;

        List<DouYinVideoEntity> dataList = new ArrayList<>();

        try {
            // The try wraps the whole loop, so a failure anywhere stops parsing of all later
            // elements, not just the current one.
            for (int i = 0; i < jsonArray.length(); i++) {
                DouYinVideoEntity entity = new DouYinVideoEntity();
                // A non-object element yields null here. The next optString then throws, and the
                // list is cut at this element.
                JSONObject object = jsonArray.optJSONObject(i);

                entity.setCommentnum(object.optString("commentnum"));
                entity.setColumn(object.optString("column"));
                entity.setIshot(object.optString("ishot"));
                entity.setPlaycount(object.optString("playcount"));
                entity.setPublishtime(object.optString("publishtime"));
                entity.setRecommendtype(object.optString("recommendtype"));
                entity.setRowkey(object.optString("rowkey"));
                entity.setSource(object.optString("source"));
                entity.setTitle(object.optString("title"));
                entity.setUrl(object.optString("url"));
                entity.setUsername(object.optString("username"));
                entity.setUserpic(object.optString("userpic"));
                entity.setZan(object.optString("zan"));
                entity.setUfr(object.optString("ufr"));
                entity.setEntryinfo(object.optString("entryinfo"));
                entity.setReviewresult(object.optString("reviewresult"));
                entity.setMusictag(object.optString("musictag"));
                entity.setUserid(object.optString("userid"));
                entity.setBlk(object.optInt("blk"));
                entity.setHotnews(object.optInt("hotnews"));
                // The response key "batchid" is stored through setBatcheid.
                entity.setBatcheid(object.optString("batchid"));
                entity.setRecommendurl(object.optString("recommendurl"));
                entity.setSuptop(object.optString("suptop"));
                entity.setIspush(object.optString("ispush"));

                // Each nested list is set only when its key holds an array; otherwise the entity's
                // list is left unset. An empty array still sets an empty list.
                JSONArray imgjsArray = object.optJSONArray("imgjs");
                if (imgjsArray != null) {
                    List<DouYinVideoEntity.ImgjsBean> imgjsBeanList = new ArrayList<>();
                    for (int j = 0; j < imgjsArray.length(); j++) {
                        DouYinVideoEntity.ImgjsBean imgjsBean = new DouYinVideoEntity.ImgjsBean();
                        // A null nested element throws on the next line, which drops this whole
                        // entity and every later one.
                        JSONObject imgjsObject = imgjsArray.optJSONObject(j);
                        imgjsBean.setSrc(imgjsObject.optString("src"));
                        imgjsBean.setImgwidth(imgjsObject.optInt("imgwidth"));
                        imgjsBean.setImgheight(imgjsObject.optInt("imgheight"));
                        imgjsBeanList.add(imgjsBean);
                    }
                    entity.setImgjs(imgjsBeanList);
                }

                // GIFs reuse ImgjsBean with the same src, width and height keys as the still
                // images.
                JSONArray gifArray = object.optJSONArray("imggif");
                if (gifArray != null) {
                    List<DouYinVideoEntity.ImgjsBean> gifList = new ArrayList<>();
                    for (int j = 0; j < gifArray.length(); j++) {
                        DouYinVideoEntity.ImgjsBean imgjsBean = new DouYinVideoEntity.ImgjsBean();
                        JSONObject imgjsObject = gifArray.optJSONObject(j);
                        imgjsBean.setSrc(imgjsObject.optString("src"));
                        imgjsBean.setImgwidth(imgjsObject.optInt("imgwidth"));
                        imgjsBean.setImgheight(imgjsObject.optInt("imgheight"));
                        gifList.add(imgjsBean);
                    }
                    entity.setImggif(gifList);
                }

                // Video stream order is kept; the report classes read only the first stream as the
                // played link and total time.
                JSONArray videoArray = object.optJSONArray("videojs");
                if (videoArray != null) {
                    List<DouYinVideoEntity.VideojsBean> videojsList = new ArrayList<>();
                    for (int j = 0; j < videoArray.length(); j++) {
                        JSONObject videoObject = videoArray.optJSONObject(j);
                        DouYinVideoEntity.VideojsBean imgjsBean = new DouYinVideoEntity.VideojsBean();
                        imgjsBean.setSrc(videoObject.optString("src"));
                        // Unlike the other keys, this one is camel case, "videoTime", and a
                        // missing value gives a total time of 0.
                        imgjsBean.setVideotime(videoObject.optInt("videoTime"));
                        imgjsBean.setWidth(videoObject.optInt("width"));
                        imgjsBean.setHeight(videoObject.optInt("height"));
                        videojsList.add(imgjsBean);
                    }
                    entity.setVideojs(videojsList);
                }

                // The entity is added only after all its nested lists parse, so a mid-element
                // failure leaves no partial entity in the result.
                dataList.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataList;
    }


}
