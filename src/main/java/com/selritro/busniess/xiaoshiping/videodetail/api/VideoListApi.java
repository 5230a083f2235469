/*
 * Requests one page of the general video list. It sends the page number and the start-column
 * cursor as form fields, then relays the raw response or error to the caller's callback.
 */
package com.selritro.busniess.xiaoshiping.videodetail.api;

import com.base.business.ApiUrls;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频列表数据接口
 */
public class VideoListApi {
    public static void fetchVideoList(int pageNum, String startCol, HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pgnum", String.valueOf(pageNum));
        params.put("startcol", startCol);
        // The wrapping callback lets the caller pass null: the result is then dropped instead of
        // dereferencing null.
        HttpClient.post(ApiUrls.generalVideoUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (callback != null) callback.onSuccess(response);
            }

            @Override
            public void onError(String error) {
                if (callback != null) callback.onError(error);
            }
        });
    }
}
