/*
 * Stand-in for the in-house common library's image.ImageLoader (the library is not in the tree and
 * no registry serves it): loads pictures from URLs and drawable resources into views through
 * Glide 3 (placeholders, rounded corners, load listeners, bitmap targets, cache signatures).
 * Fresco's SimpleDraweeView is an ImageView, so it takes the ImageView overloads.
 */
package com.base.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;

public class ImageLoader {

    /**
     * url into view.
     */
    public static void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * url into view, showing placeholder until it arrives.
     */
    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).into(view);
    }

    /**
     * url into view; listener hears when the picture is ready or failed.
     */
    public static void loadImage(Context context, ImageView view, String url,
                                 RequestListener<String, GlideDrawable> listener) {
        Glide.with(context).load(url).listener(listener).into(view);
    }

    /**
     * The drawable resource resId into view.
     */
    public static void loadImage(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    /**
     * An icon at url into view.
     */
    public static void loadIcon(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    /**
     * url into view with its corners rounded by radius pixels.
     */
    public static void loadRoundedImage(Context context, ImageView view, String url, int radius) {
        Glide.with(context).load(url).transform(new RoundedCorners(context, radius)).into(view);
    }

    /**
     * Same as loadImage(Context, ImageView, String).
     */
    public static void load(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    /**
     * Same as loadImage(Context, ImageView, int).
     */
    public static void load(Context context, ImageView view, int resId) {
        loadImage(context, view, resId);
    }

    /**
     * Same as loadImage(Context, ImageView, String, int).
     */
    public static void load(Context context, ImageView view, String url, int placeholder) {
        loadImage(context, view, url, placeholder);
    }

    /**
     * url into view with placeholder shown until it arrives; listener hears when it is ready or
     * failed.
     */
    public static void load(Context context, ImageView view, String url, int placeholder,
                            RequestListener<String, GlideDrawable> listener) {
        Glide.with(context).load(url).placeholder(placeholder).listener(listener).into(view);
    }

    /**
     * url decoded as a Bitmap and handed to target (which also gets placeholder first).
     */
    public static void load(Context context, String url, int placeholder, Target<Bitmap> target) {
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).into(target);
    }

    /**
     * Same as loadImage(Context, ImageView, String).
     */
    public static void loadUrl(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    /**
     * Same as loadImage(Context, ImageView, String, int).
     */
    public static void loadUrlWithPlaceholder(Context context, ImageView view, String url, int placeholder) {
        loadImage(context, view, url, placeholder);
    }

    /**
     * Same as loadImage(Context, ImageView, int).
     */
    public static void loadResource(Context context, ImageView view, int resId) {
        loadImage(context, view, resId);
    }

    /**
     * The animated GIF resource resId into view, playing.
     */
    public static void loadGifResource(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).asGif().into(view);
    }

    /**
     * Cache signature for a picture: loads with the same key share one cached copy.
     */
    public static Key getSignature(String key) {
        return new StringSignature(key == null ? "" : key);
    }

    /**
     * Draws the picture with its corners rounded by a fixed radius in pixels.
     */
    private static class RoundedCorners extends BitmapTransformation {
        private final int radius;

        RoundedCorners(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int width = source.getWidth();
            int height = source.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "ImageLoader.RoundedCorners(" + radius + ")";
        }
    }
}
