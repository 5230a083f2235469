/*
 * Runs the first-launch privacy flow and then asks for missing permissions. The
 * key_show_bdd_privacy_policy preference, true until the user agrees, selects between showing the
 * policy dialog and going straight to the permission request; agreeing clears it, while declining
 * offers a confirm dialog that either finishes the activity or shows the policy again.
 * showPermissionRationale is a separate entry that explains permissions and then requests them or
 * opens settings.
 */
package com.selritro.busniess.main.popup;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.permission.PermissionUtils;
import com.base.lib.common.utils.MainHandler;
import com.selritro.busniess.main.view.dialog.PrivacyPolicyDialog;
import com.selritro.busniess.main.view.dialog.SingleButtonDialog;
import com.selritro.busniess.main.view.dialog.TwoButtonDialog;
import com.selritro.shuibaobao.R;

import java.util.List;

/**
 * Activity 静态辅助工具类
 * 负责权限引导和开屏隐私政策展示
 */
public class PrivacyPermissionHelper {

    /**
     * 处理隐私政策和权限检查
     */
    public static void handlePrivacyAndPermissions(Activity activity) {
        // The default of true means a first launch, with no stored value, shows the policy.
        if (AppPrefs.getBoolean("key_show_bdd_privacy_policy", true)) {
            // 显示隐私政策
            showPrivacyDialog(activity);
        } else {
            // 已同意隐私政策，检查权限
            requestMissingPermissions(activity);
        }
    }

    /**
     * 请求缺失的权限
     */
    private static void requestMissingPermissions(Activity activity) {
        // Only permissions PermissionUtils reports as denied are requested, under request code
        // 1000; with none missing, no request is made.
        List<String> perms = PermissionUtils.getDeniedPermissions(activity);
        if (perms != null && !perms.isEmpty()) {
            String[] permissions = new String[perms.size()];
            perms.toArray(permissions);
            ActivityCompat.requestPermissions(activity, permissions, 1000);
        }
    }

    /**
     * 显示隐私政策弹窗
     */
    private static void showPrivacyDialog(final Activity activity) {
        final PrivacyPolicyDialog policyDialog = new PrivacyPolicyDialog(activity, R.style.h4);
        policyDialog.setListener(new PrivacyPolicyDialog.OnPolicyListener() {
            @Override
            public void onAgree() {
                policyDialog.dismiss();
                // The preference is written before permissions are requested, so the policy is not
                // shown again on the next launch even if the permission step is interrupted.
                AppPrefs.putBoolean("key_show_bdd_privacy_policy", false);
                requestMissingPermissions(activity);
            }

            @Override
            public void onDisagree() {
                policyDialog.dismiss();
                // 显示不同意提示
                final TwoButtonDialog confirmDialog = new TwoButtonDialog(activity);
                confirmDialog.setListener(new TwoButtonDialog.ActionListener() {
                    @Override
                    public void onPositive() {
                        confirmDialog.dismiss();
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onNegative() {
                        confirmDialog.dismiss();
                        // 重新显示隐私政策
                        showPrivacyDialog(activity);
                    }
                }).show();
            }
        });

        // 延迟显示弹窗
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An exception from show is printed and swallowed so the delayed task does not
                // crash.
                try {
                    policyDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * 显示权限申请说明弹窗
     */
    public static void showPermissionRationale(final Activity activity, final String[] permissions) {
        final SingleButtonDialog dialog = new SingleButtonDialog(activity, R.style.h4);
        dialog.setListener(new SingleButtonDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // A null or empty array only closes the dialog. When the permissions can still be
                // requested they are asked for again with code 1000; otherwise the settings screen
                // is opened with code 1001.
                if (permissions != null && permissions.length > 0) {
                    if (PermissionUtils.canRequest(activity, permissions)) {
                        ActivityCompat.requestPermissions(activity, permissions, 1000);
                    } else {
                        PermissionUtils.openSettings(activity, 1001);
                    }
                }
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
