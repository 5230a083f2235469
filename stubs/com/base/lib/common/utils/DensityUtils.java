/*
 * Stand-in for the in-house common library's utils.DensityUtils (the library is not in the tree
 * and no registry serves it): dp to pixels for the context's display.
 */
package com.base.lib.common.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dip density-independent pixels in pixels, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
