/*
 * Holds one entry of the music catalog: its id, download address, display name, three image
 * addresses, a fee flag and three state flags for download and playback. Both adapters in this
 * package only read it. MusicAdapter shows the small image, the name, the fee flag and the
 * playback flags, while SleepMusicAdapter shows the thumbnail, the name and the fee flag. It is
 * Serializable, so a list of these can travel inside SleepMusicEnterBean.
 */
package com.selritro.busniess.sleep.bean;

import java.io.Serializable;

public class MusicDetailBean implements Serializable {
    private String musicId; //音乐id
    private String downloadUrl; //下载地址
    private String name; //音乐名称
    private String largeImageUrl; //大背景图
    private String thumbImageUrl;  //缩略图
    private String smallImageUrl;  //小图
    /**
     * MusicAdapter.bind checks this first: when it is true, the fee badge is shown and isBroadCast
     * and isPause are not consulted.
     */
    private boolean hasFee; //是否免费，true为不免费
    private boolean isDownloading; // false:已下载或未下载
    private boolean isBroadCast; // true:正在播放
    /**
     * This is only read while isBroadCast is true; in that branch MusicAdapter.bind uses it to
     * choose a still icon over the animated GIF.
     */
    private boolean isPause; // true:暂停播放

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public boolean isHasFee() {
        return hasFee;
    }

    public void setHasFee(boolean hasFee) {
        this.hasFee = hasFee;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public boolean isBroadCast() {
        return isBroadCast;
    }

    public void setBroadCast(boolean broadCast) {
        isBroadCast = broadCast;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }
}
