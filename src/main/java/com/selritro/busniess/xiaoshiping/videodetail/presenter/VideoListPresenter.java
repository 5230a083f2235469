/*
 * Pages through the video list for one listener. Each loadNextPage call fetches the page at the
 * current page number and start-column cursor. A response with status "0" is parsed into entities
 * and handed to the listener. A loading flag stops overlapping requests, and the cursor and page
 * number advance only from responses with status "0".
 */
package com.selritro.busniess.xiaoshiping.videodetail.presenter;

import android.text.TextUtils;

import com.base.business.http.HttpCallback;
import com.selritro.busniess.xiaoshiping.videodetail.api.VideoListApi;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.callback.VideoListCallbacks;
import com.selritro.busniess.xiaoshiping.videodetail.utils.VideoEntityParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频列表 的 presenter
 */
public class VideoListPresenter {

    private VideoListCallbacks.OnVideosLoadedListener view;
    /**
     * True while a request is in flight. Both callbacks clear it, so a finished request of either
     * kind re-enables loading.
     */
    private boolean loading;
    /**
     * Server-issued cursor. It starts empty and is replaced by every response with status "0".
     */
    private String startCol;
    private int pageNum;

    public VideoListPresenter(VideoListCallbacks.OnVideosLoadedListener view) {
        this.startCol = "";
        this.pageNum = 1;

        this.view = view;
    }


    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // A call made while a fetch is pending is ignored, not queued.
        if (loading) return;

        loading = true;
        VideoListApi.fetchVideoList(pageNum, startCol, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                loading = false;
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");

                        if ("0".equals(status)) {
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // The cursor is replaced before the data is checked. A status-"0"
                            // response with no data still moves the cursor while pageNum stays,
                            // and optString gives "" when the key is missing.
                            startCol = jsonObject.optString("startcol");

                            List<DouYinVideoEntity> videoEntities = VideoEntityParser.parseVideoList(jsonArray);
                            // Missing or empty data leaves pageNum unchanged and does not call the
                            // listener, so the listener gets no signal.
                            if (videoEntities != null && videoEntities.size() > 0) {
                                pageNum++;/**递加页数*/
                                view.onVideosLoaded(videoEntities);/**本地数据处理完成进行回调*/
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only printed. Loading was already cleared, so the next call
                    // can try again.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Errors are not passed to the listener; they only re-enable loading.
                loading = false;
            }
        });

    }
}
