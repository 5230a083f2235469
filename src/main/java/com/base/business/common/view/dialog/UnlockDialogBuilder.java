package com.base.business.common.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Two-button dialogs: a plain confirm dialog (ConfirmDialog) and the "watch a video to unlock"
 * dialogs of the sleep page (UnlockCallback). Each create returns the dialog not yet shown.
 */
public class UnlockDialogBuilder {

    /**
     * Buttons of a confirm dialog. The tag given to create comes back unchanged, so one listener
     * can serve several dialogs. Back / tap outside counts as cancel.
     */
    public interface ConfirmDialog {
        void onConfirm(String tag);

        void onCancel(String tag);
    }

    /**
     * Buttons of an unlock dialog. Back / tap outside counts as cancel.
     */
    public interface UnlockCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Confirm dialog with a message and the system OK / Cancel buttons.
     */
    public static AlertDialog create(Activity activity, String message, String tag, ConfirmDialog listener) {
        return create(activity, null, message, null, tag, listener);
    }

    /**
     * Confirm dialog with a title, a message and its own confirm text; an empty title or confirm
     * text falls back to no title / the system OK text.
     */
    public static AlertDialog create(Activity activity, String title, String message, String confirmText,
                                     final String tag, final ConfirmDialog listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm(tag);
                }
            }
        };
        if (TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(android.R.string.ok, confirm);
        } else {
            builder.setPositiveButton(confirmText, confirm);
        }
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel(tag);
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(tag);
                }
            }
        });
        return builder.create();
    }

    /**
     * Paid music: watch a reward video to unlock the track.
     */
    public static AlertDialog create(Activity activity, UnlockCallback callback) {
        return build(activity, "观看一段视频即可解锁这首音乐", "看视频解锁", "取消", callback);
    }

    /**
     * Star bubble: watch a reward video to collect its coins. count stars are worth value coins.
     */
    public static AlertDialog create(Activity activity, String coin, String count, String value,
                                     UnlockCallback callback) {
        String message = "观看一段视频即可领取" + coin + "金币\n（" + count + "星星 = " + value + "金币）";
        return build(activity, message, "看视频领取", "取消", callback);
    }

    /**
     * Stars are still waiting to be collected: confirm stays to collect them, cancel goes on.
     */
    public static AlertDialog createConfirm(Activity activity, UnlockCallback callback) {
        return build(activity, "还有未领取的星星，是否先去领取？", "去领取", "直接进入", callback);
    }

    private static AlertDialog build(Activity activity, String message, String confirmText, String cancelText,
                                     final UnlockCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        return builder.create();
    }
}
