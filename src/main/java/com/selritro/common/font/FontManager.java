package com.selritro.common.font;

import android.graphics.Typeface;

/**
 * The typeface of the app's big numbers, made once and shared.
 */
public class FontManager {
    private static final FontManager instance = new FontManager();

    private Typeface typeface;

    public static FontManager getInstance() {
        return instance;
    }

    public synchronized Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return typeface;
    }
}
