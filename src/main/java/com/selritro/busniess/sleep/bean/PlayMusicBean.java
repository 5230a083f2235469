/*
 * Records the track that is current on the home screen: its index in the full music list, its
 * display name and the path of its locally stored file, kept Serializable so the whole object can
 * be serialized at once.
 */
package com.selritro.busniess.sleep.bean;

import java.io.Serializable;

/**
 * 首页音乐对象
 */
public class PlayMusicBean implements Serializable {

    private int position; //记录音乐在整个音乐列表中的位置

    private String musicName; //记录当前播放音乐的名称

    private String localPath; //本地存储地址

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
