/*
 * Stand-in for the in-house common library's utils.BlurUtils (the library is not in the tree and
 * no registry serves it): the box blur of bitmap.BlurUtils.
 */
package com.base.lib.common.utils;

import android.graphics.Bitmap;

public class BlurUtils {

    /**
     * source blurred over radius pixels; see bitmap.BlurUtils.blur.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        return com.base.lib.common.bitmap.BlurUtils.blur(source, radius, canReuseInBitmap);
    }
}
