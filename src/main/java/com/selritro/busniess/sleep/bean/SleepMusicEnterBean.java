/*
 * Bundles everything a music screen needs into one Serializable object: the sleeping state,
 * whether star data exists, the selected music index, the current star count, the coin and star
 * ratios, whether music is playing, and the full MusicDetailBean list. Every element of that list
 * must also be Serializable, which MusicDetailBean is.
 */
package com.selritro.busniess.sleep.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 黑屏进入音乐对象
 */
public class SleepMusicEnterBean implements Serializable {

    private boolean isSleeping;

    private boolean hasStarData;

    /**
     * This is an index into musicDetailBeans, and nothing here keeps it in range, so readers
     * should check it against the list size before calling get().
     */
    private int musicPosition;

    private int currentStarNum;

    private int coinRatio;

    private int starRatio;

    private boolean isPlayMusic;

    /**
     * The setter stores the caller's list by reference without copying it, so later changes the
     * caller makes to that list show up here.
     */
    private List<MusicDetailBean> musicDetailBeans;

    public int getStarRatio() {
        return starRatio;
    }

    public void setStarRatio(int starRatio) {
        this.starRatio = starRatio;
    }

    public int getCoinRatio() {
        return coinRatio;
    }

    public void setCoinRatio(int coinRatio) {
        this.coinRatio = coinRatio;
    }

    public int getCurrentStarNum() {
        return currentStarNum;
    }

    public void setCurrentStarNum(int currentStarNum) {
        this.currentStarNum = currentStarNum;
    }

    public boolean isPlayMusic() {
        return isPlayMusic;
    }

    public void setPlayMusic(boolean playMusic) {
        isPlayMusic = playMusic;
    }

    public int getMusicPosition() {
        return musicPosition;
    }

    public void setMusicPosition(int musicPosition) {
        this.musicPosition = musicPosition;
    }

    public boolean isSleeping() {
        return isSleeping;
    }

    public void setSleeping(boolean sleeping) {
        isSleeping = sleeping;
    }

    public boolean isHasStarData() {
        return hasStarData;
    }

    public void setHasStarData(boolean hasStarData) {
        this.hasStarData = hasStarData;
    }

    public List<MusicDetailBean> getMusicDetailBeans() {
        return musicDetailBeans;
    }

    public void setMusicDetailBeans(List<MusicDetailBean> musicDetailBeans) {
        this.musicDetailBeans = musicDetailBeans;
    }

}
