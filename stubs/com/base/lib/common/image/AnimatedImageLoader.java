/*
 * Stand-in for the in-house common library's image.AnimatedImageLoader (the library is not in the
 * tree and no registry serves it): shows animated GIFs, from URLs or resources, through Glide 3.
 * Fresco's SimpleDraweeView is an ImageView, so it takes these ImageView parameters.
 */
package com.base.lib.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class AnimatedImageLoader {

    /**
     * True when url names a .gif file (query and fragment ignored, any letter case).
     */
    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.toLowerCase().endsWith(".gif");
    }

    /**
     * The GIF at url into view, playing.
     */
    public static void loadGif(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).asGif().into(view);
    }

    /**
     * The drawable resource resId into view; an animated GIF resource plays.
     */
    public static void loadResource(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }
}
