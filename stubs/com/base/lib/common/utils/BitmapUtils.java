/*
 * Stand-in for the in-house common library's utils.BitmapUtils (the library is not in the tree and
 * no registry serves it): decodes an image sent as Base64 text.
 */
package com.base.lib.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtils {

    /**
     * The image in base64 (no "data:" prefix), or null when the text is not Base64 or not an
     * image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
