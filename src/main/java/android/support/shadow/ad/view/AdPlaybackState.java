package android.support.shadow.ad.view;

import android.graphics.Bitmap;

import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain mutable holder; both bitmap lists start empty rather than null.
 */
class AdPlaybackState {
    public int totalFrames;
    public int playedFrames;
    public List<Bitmap> frames = new ArrayList<>();
    public List<Bitmap> previewFrames = new ArrayList<>();
    public boolean loaded;
    public boolean paused;
    boolean muted;

    public DouYinVideoEntity videoEntity;
}
