/*
 * Blurs a downscaled copy of a bitmap on a worker thread and sets it as a view's background,
 * caching the blurred result in BitmapCache under the image URL. onPreExecute runs first on the
 * main thread: on a cache hit it shows the cached bitmap and sets fromCache so blurBitmap skips
 * the work; on a miss it shows a placeholder drawable. onPostExecute then applies the new bitmap
 * only if cancelLoad was not called, the CacheChecker still reports the URL and the hosting
 * Activity is alive.
 */
package android.support.shadow.adlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.shadow.cache.BitmapCache;
import android.view.View;

import com.android.adsdk.config.SdkUtils;
import com.base.lib.common.bitmap.BlurUtils;
import com.selritro.shuibaobao.R;

/**
 * 背景模糊任务
 */
public class BlurImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        // Runs on the worker thread; a null result means there is nothing new to show.
        return blurBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBackground(bitmap);
    }

    private String imageUrl;
    private View targetView;
    private CacheChecker cacheChecker;
    /**
     * Set by cancelLoad and read in both the background step and the main-thread step.
     */
    private boolean cancelled;

    private int fallbackResId;

    public BlurImageTask(String imageUrl, View targetView, CacheChecker cacheChecker) {
        this.imageUrl = imageUrl;
        this.targetView = targetView;
        this.cacheChecker = cacheChecker;
    }

    /**
     * Target length in pixels of the shorter side after downscaling, chosen by screen density.
     */
    private int smallSize = 50;
    private int largeSize = 100;

    @Override
    protected void onPreExecute() {
        // AsyncTask runs this before doInBackground, so fromCache is settled before blurBitmap
        // reads it.
        Bitmap bitmap = BitmapCache.getInstance().get(imageUrl); // 如果本地有缓存
        if (bitmap != null) {
            fromCache = true;
            targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            // A positive fallbackResId replaces the default placeholder drawable.
            if (fallbackResId > 0) {
                targetView.setBackgroundResource(fallbackResId);
            } else {
                targetView.setBackgroundResource(R.drawable.be);
            }
        }
    }

    private boolean fromCache;

    /**
     * 缩小并模糊图片，结果写入缓存
     */
    protected Bitmap blurBitmap(Bitmap... bitmaps) {
        if (fromCache) {
            return null;
        }

        if (cancelled) {
            return null;
        }

        // Only the first argument is used; calling execute with no bitmap makes this index throw.
        Bitmap bitmap = bitmaps[0];

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (height <= 0 || width <= 0) {
            return null;
        }

        int smallest;
        {
            final double densityThreshold = 1.6;
            float density = SdkUtils.getContext().getResources().getDisplayMetrics().density;
            // Density at or below 1.6 uses 50, above it 100; for example density 3.0 gives 100.
            if (density <= densityThreshold) {
                smallest = smallSize;
            } else {
                smallest = largeSize;
            }
        }

        // Bitmaps already at or below the target on either side are blurred at their own size.
        if (width > smallest && height > smallest) {
            // Scaling by the shorter side keeps the aspect ratio: 800x600 with a target of 100
            // gives scale 0.1667 and about 133x100.
            float scale = smallest * 1.0f / Math.min(width, height);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }

        bitmap = BlurUtils.blur(bitmap, 10, false);

        // Cached before the checks in showBackground, so a later task for the same URL gets a hit
        // even if this result is never shown.
        BitmapCache.getInstance().put(imageUrl, bitmap);

        return bitmap;
    }

    protected void showBackground(Bitmap bitmap) {
        if (cancelled) {
            return;
        }

        if (bitmap == null) {
            return;
        }

        // The result is dropped unless the checker still reports this URL as cached.
        if (!cacheChecker.isCached(imageUrl)) {
            return;
        }

        Context context = targetView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity.isFinishing()) {
                return;
            }

            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed()) {
                    return;
                }
            }
        }

        targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * Only sets the flag; a blur already running still finishes and is cached, but is not shown.
     */
    public void cancelLoad() {
        cancelled = true;
    }

    public boolean isCacheValid() {
        return cacheChecker.isCached(imageUrl);
    }
}
