package com.base.business.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. The app needs the phone state (device id, IMEI) and external storage
 * (files it saves for sharing); the screens ask for these at start.
 */
public class PermissionUtils {

    private static final String[] APP_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The app's permissions not granted yet; empty when all are granted.
     */
    public static List<String> getDeniedPermissions(Context context) {
        List<String> denied = new ArrayList<>();
        for (String permission : APP_PERMISSIONS) {
            if (!hasPermissions(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Whether the system will still show its dialog for one of these permissions. After "don't ask
     * again" it will not, and only the app's settings page can grant them. Asked only for
     * permissions already refused in that dialog: one never asked has no rationale and reads false.
     */
    public static boolean canRequest(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermissions(activity, permission)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens this app's system settings page; the result comes back to the activity under
     * requestCode.
     */
    public static void openSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
