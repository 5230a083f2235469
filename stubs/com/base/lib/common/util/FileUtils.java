/*
 * Stand-in for the in-house common library's util.FileUtils (the library is not in the tree and
 * no registry serves it): named folders in the app's cache.
 */
package com.base.lib.common.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The folder name in the app's external cache (its internal cache when there is no external
     * one), created if needed; null when it cannot be made.
     */
    public static File getCacheDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
