/*
 * Decides which update dialog to show, and when, from UpdateConfig's mode and type, and starts
 * installation of a downloaded APK. showUpdateDialog offers the download before it happens;
 * handleDownloadedApk later routes the finished file to an immediate install, a once-per-24-hours
 * install prompt, or a non-cancelable enforcement dialog. Every shown dialog sets the shared
 * UpdateUtils.dialogShowing flag, and its dismiss listener clears it. AppPrefs holds the last show
 * time for each prompt, so the time limits persist across launches. All dialogs attach to whatever
 * activity CurrentActivityHolder reports, and are skipped when a BaseActivity says it is
 * unavailable.
 */
package com.base.business.update.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.base.business.AppContext;
import com.base.business.report.EventTracker;
import com.base.business.app.base.BaseActivity;
import com.base.business.app.manager.CurrentActivityHolder;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.common.view.dialog.UnlockDialogBuilder;
import com.base.business.common.view.dialog.UnlockDialogBuilder.ConfirmDialog;
import com.base.business.update.dialog.EnforcementUpdateDialog;
import com.base.business.update.dialog.InstallUpdateDialog;
import com.base.business.update.dialog.NotEnforcementUpdateDialog;
import com.base.business.utils.ApkInstaller;
import com.base.business.utils.UpdateUtils;
import com.base.lib.common.util.NetworkUtils;

import java.io.File;

public class UpdateDialogManager {
    private static UpdateDialogManager instance;

    /**
     * Listener from the latest showUpdateDialog call; showMobileDataWarning reads it after the
     * user confirms the cellular download.
     */
    private OnConfirmListener callback;

    /**
     * Kept so a second request while the dialog is still on screen does not stack another copy.
     */
    private EnforcementUpdateDialog enforcementDialog;
    private InstallUpdateDialog installDialog;


    private UpdateDialogManager() {
    }

    public synchronized static UpdateDialogManager getInstance() {
        if (instance == null)
            instance = new UpdateDialogManager();

        return instance;
    }

    public void showUpdateDialog(final boolean isMobileNetwork, final OnConfirmListener listener) {
        if (!UpdateUtils.isUpdateEnabled()) {
            return;
        }

        callback = listener;

        Activity context = CurrentActivityHolder.getCurrentActivity();
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isUnavailable()) {
                return;
            }
        }
        long nowTime = System.currentTimeMillis();
        // The first run reads a stored time of 0, so the elapsed time is huge and the prompt
        // counts as new.
        boolean todayFirstShow = isNewDay(nowTime, AppPrefs.getLong("today_first_show_time", 0));
        NotEnforcementUpdateDialog.NotEnforcementDialogBuilder builder = new NotEnforcementUpdateDialog.NotEnforcementDialogBuilder(context);
        // create() runs before the setters because the builder's text views exist only after
        // inflation; setting text first would be silently ignored.
        NotEnforcementUpdateDialog localVersionTipFragment = builder.create();
        builder.setVersion(UpdateConfig.getInstance().getVersion());
        builder.setContent(UpdateConfig.getInstance().getDescription());
        builder.setListener(new UpdateCallback() {
            @Override
            public void onCancel() {
                EventTracker.reportActEntry("1010034", "page", "setting", "null", "null", "close");
            }

            @Override
            public void onConfirm() {
                EventTracker.reportActEntry("1010034", "page", "setting", "null", "null", "click");
                // On mobile data the user is asked again before downloading; otherwise the
                // download proceeds at once through the listener passed in.
                if (isMobileNetwork) {
                    showMobileDataWarning();
                } else {
                    listener.onProceed();
                }
            }
        });
        // mode 0: shown at most once a day; mode 1: shown every time
        if (todayFirstShow && UpdateConfig.getInstance().getMode() == 0) {
            // Mode 0 shows at most once per 24 hours and records the show time; mode 1 shows on
            // every call without touching the stored time. With any other mode, or in mode 0
            // within 24 hours, the dialog is built but never shown.
            EventTracker.reportActEntry("1010034", "page", "setting", "null", "null", "show");
            localVersionTipFragment.show();
            AppPrefs.putLong("today_first_show_time", nowTime);
            UpdateUtils.dialogShowing = true;
        } else if (UpdateConfig.getInstance().getMode() == 1) {
            localVersionTipFragment.show();
            UpdateUtils.dialogShowing = true;
        }

        // Clears the shared flag however the dialog goes away: button, back key or dismiss.
        localVersionTipFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                UpdateUtils.dialogShowing = false;
            }
        });
    }

    public void handleDownloadedApk(String localFilePath) {
        // Mode 1 installs the file straight away with no prompt; otherwise type 3 gets the install
        // prompt, type 2 the enforcement dialog, and any other type does nothing.
        if (UpdateConfig.getInstance().getMode() == 1) {
            ApkInstaller.install(AppContext.getContext(), localFilePath, AppContext.getContext()
                    .getPackageName());
        } else if (UpdateConfig.getInstance().getType() == 3) {
            showInstallDialog(localFilePath);
        } else if (UpdateConfig.getInstance().getType() == 2) {
            showEnforcementDialog(localFilePath);
        }
    }

    /**
     * @param now         当前时间
     * @param historyTime 上一次处理的时间
     * @return 隔了至少1天
     */
    private boolean isNewDay(long now, long historyTime) {
        // Counts whole 24-hour periods, not calendar days. For example, 23 hours elapsed gives
        // 82,800,000 / 86,400,000 = 0 and returns false, while 25 hours gives 1 and returns true,
        // even if midnight has passed in between.
        long d2 = now - historyTime;
        int days = (int) (d2 / (1000 * 60 * 60 * 24));
        if (days >= 1) {
            return true;
        } else {
            return false;
        }
    }

    private void showMobileDataWarning() {
        // Wi-Fi is checked again here because the network may have changed since showUpdateDialog
        // was called; when it is connected, the download proceeds without asking.
        if (!NetworkUtils.isWifiConnected(AppContext.getContext())) {
            Activity activity = CurrentActivityHolder.getCurrentActivity();
            if (activity instanceof BaseActivity) {
                if (((BaseActivity) activity).isUnavailable()) {
                    return;
                }
            }

            // Declining the confirmation does nothing, so no download starts.
            UnlockDialogBuilder.create(activity,
                    "您当前处于移动网络，确认用流量下载？",
                    null,
                    new ConfirmDialog() {

                        @Override
                        public void onConfirm(String typeNoPassepr) {
                            if (callback != null) {
                                callback.onProceed();
                            }

                        }

                        @Override
                        public void onCancel(String pass) {

                        }
                    }).show();
        } else {
            callback.onProceed();
        }
    }

    public interface OnConfirmListener {
        void onProceed();
    }

    private void showEnforcementDialog(final String localFilePath) {
        if (!UpdateUtils.isUpdateEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(localFilePath)) {
            return;
        }
        Activity context = CurrentActivityHolder.getCurrentActivity();
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isUnavailable()) {
                return;
            }
        }
        // A missing file ends the call quietly, while a file that exists but does not parse is
        // deleted so it is not offered again.
        final File apkFile = new File(localFilePath);
        if (!apkFile.exists()) {
            return;
        }
        if (!ApkFileUtils.isValidApk(AppContext.getContext(), localFilePath)) {
            apkFile.delete();
            return;
        }
        // A new dialog is built only when none is on screen, and the reference is replaced each
        // time.
        if (enforcementDialog == null || !enforcementDialog.isShowing()) {

            EnforcementUpdateDialog.EnforcementDialogBuilder updateBuilder = new EnforcementUpdateDialog.EnforcementDialogBuilder(context);
            enforcementDialog = updateBuilder.create();

            updateBuilder.setVersion(UpdateConfig.getInstance().getVersion());
            updateBuilder.setDescription(UpdateConfig.getInstance().getDescription());
            updateBuilder.setCallback(new EnforcementUpdateDialog.EnforcementDialogBuilder.OnUpdateClickListener() {
                @Override
                public void onUpdate() {
                    EventTracker.reportActEntry("1010033", "page", "setting", "null", "null", "click");
                    ApkInstaller.install(AppContext.getContext(), apkFile, AppContext.getContext()
                            .getPackageName());
                }

            });
            // Back key and outside taps are disabled. The update button starts installation but
            // does not dismiss, so the dialog stays up.
            enforcementDialog.setCancelable(false);
            enforcementDialog.setCanceledOnTouchOutside(false);
            enforcementDialog.show();
            UpdateUtils.dialogShowing = true;
            EventTracker.reportActEntry("1010033", "page", "setting", "null", "null", "show");
            enforcementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    UpdateUtils.dialogShowing = false;
                }
            });
        }

    }

    public void showInstallDialog(final String localFilePath) {
        if (!UpdateUtils.isUpdateEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(localFilePath)) {
            return;
        }

        final File apkFile = new File(localFilePath);
        if (!apkFile.exists()) {
            return;
        }

        Activity context = CurrentActivityHolder.getCurrentActivity();
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isUnavailable()) {
                return;
            }
        }


        // This check does not validate the APK; unlike the enforcement path, it only requires the
        // file to exist.
        if (installDialog == null || !installDialog.isShowing()) {
            InstallUpdateDialog.InstallUpdateDialogBuilder builder = new InstallUpdateDialog.InstallUpdateDialogBuilder(context);
            installDialog = builder.create();
            builder.setVersion(UpdateConfig.getInstance().getVersion());
            builder.setContent(UpdateConfig.getInstance().getDescription());
            builder.setListener(new UpdateCallback() {

                @Override
                public void onCancel() {
                    EventTracker.reportActEntry("1010044", "page", "setting", "null", "null", "close");
                }

                @Override
                public void onConfirm() {
                    EventTracker.reportActEntry("1010044", "page", "setting", "null", "null", "click");
                    ApkInstaller.install(AppContext.getContext(), apkFile, AppContext.getContext()
                            .getPackageName());
                }
            });

            long nowTime = System.currentTimeMillis();
            // Uses its own preference key, so the install prompt's 24-hour limit is independent of
            // the update prompt's. If the limit is not reached, the dialog is built but not shown,
            // and the next call rebuilds it.
            boolean todayFirstShow = isNewDay(nowTime, AppPrefs.getLong("today_slient_show_time", 0));
            if (todayFirstShow) {
                AppPrefs.putLong("today_slient_show_time", nowTime);
                // Overrides the builder's outside-touch setting, so only the close and OK buttons
                // remove the prompt.
                installDialog.setCancelable(false);
                installDialog.setCanceledOnTouchOutside(false);
                installDialog.show();
                UpdateUtils.dialogShowing = true;
                EventTracker.reportActEntry("1010044", "page", "setting", "null", "null", "show");
            }

            installDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    UpdateUtils.dialogShowing = false;
                }
            });
        }
    }
}
