package com.base.business.ijk.error;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.selritro.shuibaobao.R;

/** The "play failed: retry or close" dialog shown over a player after a playback error. */
public class PlayErrorHelper {

    public interface Listener {
        void onRetry();

        void onClose();
    }

    private static Dialog dialog;

    /** Takes down a retry dialog that is still up. */
    public static void reset() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static void showRetryDialog(Activity activity, final Listener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        reset();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.ijk_play_error)
                .setCancelable(false)
                .setPositiveButton(R.string.ijk_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dialog = null;
                        listener.onRetry();
                    }
                })
                .setNegativeButton(R.string.ijk_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dialog = null;
                        listener.onClose();
                    }
                })
                .create();
        dialog.show();
    }
}
