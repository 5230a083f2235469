package com.selritro.busniess.xiaoshiping.videodetail.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.business.AppContext;

import java.util.HashSet;
import java.util.Set;

/**
 * The videos the user liked, by rowkey, kept on the device.
 */
public class LikeStateManager {
    private static final String PREFS = "douyin_video_likes";
    private static final String KEY_LIKED = "liked_rowkeys";
    private static LikeStateManager instance;

    public static synchronized LikeStateManager getInstance() {
        if (instance == null) {
            instance = new LikeStateManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLiked(String rowkey) {
        return rowkey != null && prefs().getStringSet(KEY_LIKED, new HashSet<String>()).contains(rowkey);
    }

    public void setLiked(String rowkey, boolean liked) {
        if (rowkey == null) {
            return;
        }
        Set<String> rowkeys = new HashSet<>(prefs().getStringSet(KEY_LIKED, new HashSet<String>()));
        if (liked) {
            rowkeys.add(rowkey);
        } else {
            rowkeys.remove(rowkey);
        }
        prefs().edit().putStringSet(KEY_LIKED, rowkeys).apply();
    }
}
