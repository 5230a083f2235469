/*
 * Plain holder with no logic of its own: two bitmap lists that start empty, a load counter,
 * several flags and a video entity, all fields read and written directly.
 */
package android.support.shadow.ad.view;

import android.graphics.Bitmap;

import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

import java.util.ArrayList;
import java.util.List;

class AdPlaybackState {
    public int imageMode;
    public int loadedCount;
    public List<Bitmap> bitmaps = new ArrayList<>();
    public List<Bitmap> blurredBitmaps = new ArrayList<>();
    public boolean imageLoaded;
    public boolean readyToAnimate;
    boolean visible;

    public DouYinVideoEntity entity;
}
