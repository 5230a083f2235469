package com.base.business.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * Asks for runtime permissions. The activity hands its onRequestPermissionsResult to
 * onRequestPermissionsResult here, which tells the waiting callback. A newer request replaces a
 * callback that is still waiting.
 */
public class PermissionManager {

    private static final int REQUEST_CODE = 1002;

    private static final PermissionManager instance = new PermissionManager();

    private PermissionCallback pendingCallback;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * Whether all the app's own permissions (see PermissionUtils) are granted.
     */
    public boolean hasPermissions(Activity activity) {
        return PermissionUtils.getDeniedPermissions(activity).isEmpty();
    }

    /**
     * Asks for those of the app's own permissions not granted yet.
     */
    public void requestPermissions(Activity activity, PermissionCallback callback) {
        List<String> denied = PermissionUtils.getDeniedPermissions(activity);
        request(activity, denied.toArray(new String[denied.size()]), callback);
    }

    /**
     * With everything already granted the callback gets onGranted at once; callback may be null.
     */
    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        if (PermissionUtils.hasPermissions(activity, permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * To be called from the activity's onRequestPermissionsResult; results for other request codes
     * are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
