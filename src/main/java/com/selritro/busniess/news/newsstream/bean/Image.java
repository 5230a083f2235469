package com.selritro.busniess.news.newsstream.bean;

import java.io.Serializable;

/**
 * One picture of a feed item: its address and size in pixels.
 */
public class Image implements Serializable {
    private String src;
    private int imgwidth;
    private int imgheight;

    public Image() {
    }

    public Image(int imgwidth, int imgheight, String src) {
        this.imgwidth = imgwidth;
        this.imgheight = imgheight;
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(int imgwidth) {
        this.imgwidth = imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }

    public void setImgheight(int imgheight) {
        this.imgheight = imgheight;
    }
}
