package com.base.business.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.base.business.AppContext;

/**
 * Short toasts over the application context. Callable from any thread: off the main thread the
 * toast is posted to it.
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        show(AppContext.getContext().getString(resId));
    }

    public static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
