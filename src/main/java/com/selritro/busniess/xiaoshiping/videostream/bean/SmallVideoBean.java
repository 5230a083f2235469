/*
 * Serializable holder for one page of the short-video feed: a status code, a start-column cursor
 * and the video entries. The repository builds it from server JSON and also stores it with Gson as
 * the cache file.
 */
package com.selritro.busniess.xiaoshiping.videostream.bean;

import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:小视频对象
 */

public class SmallVideoBean implements Serializable {
    /**
     * Cursor that the repository sends back as the next request's startcol.
     */
    private String startcol;
    private String status;
    private List<DouYinVideoEntity> data;


    public String getStartcol() {
        return startcol;
    }

    public void setStartcol(String startcol) {
        this.startcol = startcol;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DouYinVideoEntity> getData() {
        return data;
    }

    public void setData(List<DouYinVideoEntity> data) {
        this.data = data;
    }
}
