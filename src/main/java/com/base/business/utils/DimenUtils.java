/*
 * Converts between dp and pixels using the display density, read once from the app context when
 * the class loads, rounding to nearest for positive values.
 */
package com.base.business.utils;

import com.base.business.AppContext;

public class DimenUtils {

    private static float density = AppContext.getContext().getResources().getDisplayMetrics().density;

    public static int dipToPx(int dip) {
        // Example: density 2.75 and 10 dip give 27.5 + 0.5 = 28 px.
        return (int) ((((double) (density * ((float) dip))) + 0.5d));
    }

    public static int pxToDip(float px) {
        return (int) ((px / density) + 0.5f);
    }
}
