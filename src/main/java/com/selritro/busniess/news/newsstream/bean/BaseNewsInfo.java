package com.selritro.busniess.news.newsstream.bean;

import java.io.Serializable;

/**
 * The fields every feed item has: headline, description, address and how the headline shows.
 */
public abstract class BaseNewsInfo implements Serializable {
    protected String topic;
    private String desc;
    private String url;
    private String titledisplay;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitledisplay(String titledisplay) {
        this.titledisplay = titledisplay;
    }

    protected abstract boolean isAd();

    protected abstract boolean isVideo();

    public abstract int normalNewsType();
}
