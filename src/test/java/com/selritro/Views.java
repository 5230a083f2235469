package com.selritro;

import android.view.View;
import android.view.ViewGroup;

/** Finds views by type in a view tree (tests only). */
public class Views {

    /** The first view of type under root, in layout order; null when there is none. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
