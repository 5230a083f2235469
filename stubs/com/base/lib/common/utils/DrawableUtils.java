/*
 * Stand-in for the in-house common library's utils.DrawableUtils (the library is not in the tree
 * and no registry serves it): plain rounded-rectangle backgrounds of one colour.
 */
package com.base.lib.common.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /**
     * A rectangle filled with color ("#RRGGBB" or "#AARRGGBB"), corners rounded by radius pixels.
     * A color string that is not a colour throws IllegalArgumentException.
     */
    public static GradientDrawable createGradientDrawable(String color, int radius) {
        return createDrawable(Color.parseColor(color), radius);
    }

    /**
     * Same as createGradientDrawable: a rounded rectangle filled with color.
     */
    public static Drawable createRoundedBackground(String color, int radius) {
        return createGradientDrawable(color, radius);
    }

    /**
     * A rectangle filled with color, corners rounded by radius pixels.
     */
    public static GradientDrawable createDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
