/*
 * Stores one tracking record: key and value strings, a long timestamp, an int count, and label and
 * detail strings. Nothing here validates or derives values, so count and timestamp stay 0 and the
 * strings stay null until their setters run.
 */
package com.selritro.busniess.xiaoshiping.videodetail.bean;

/**
 * 视频埋点信息
 */
public class VideoTrackInfo {
    private String key;
    private String value;
    private long timestamp;
    private int count;
    private String label;
    private String detail;

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
