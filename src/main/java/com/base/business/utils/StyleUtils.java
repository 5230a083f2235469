package com.base.business.utils;

import com.base.business.AppContext;

public class StyleUtils {

    /**
     * True when the user has enlarged the system font: custom notification layouts then use their
     * compact variants so the bigger text still fits the fixed notification height.
     */
    public static boolean isCompactMode() {
        return AppContext.getContext().getResources().getConfiguration().fontScale > 1.0f;
    }
}
