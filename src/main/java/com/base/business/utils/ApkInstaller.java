/*
 * Hands an APK file to the system installer, launches installed apps by package name, and checks
 * whether a package is installed. The install path validates the file, builds an install intent
 * whose data URI suits the platform version, starts it, then records the install time and the
 * caller's key in AppPrefs. Problems end in a toast or a false return rather than an exception
 * escaping.
 */
package com.base.business.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.business.app.info.AppConfig;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.file.FileUtils;

import java.io.File;

public class ApkInstaller {

    /**
     * An empty or null path only shows the toast here; otherwise the boolean result of the File
     * overload is dropped.
     */
    public static void install(Context context, String filePath, String key) {
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(context, "安装包不存在", 0).show();
        } else {
            install(context, new File(filePath), key);
        }
    }

    public static boolean install(Context context, File file, String key) {
        try {
            // Needs a non-null file whose second flag from FileUtils.checkFile is true; otherwise
            // a short toast appears and nothing is launched.
            if (file == null || !FileUtils.checkFile(file)[1]) {
                Toast.makeText(context, "安装包不存在", 0).show();
                return false;
            }
            Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
            // FLAG_ACTIVITY_NEW_TASK, needed because the context may be an application context
            // rather than an Activity.
            intent.addFlags(268435456);
            if(Build.VERSION.SDK_INT>= 24) {
                intent.addFlags(1);
                Uri contentUri = FileProvider.getUriForFile(context, AppConfig.getAppPackageName() + ".fileprovider", file);
                intent.setDataAndType(contentUri,"application/vnd.android.package-archive" );
            }else {
                Uri fromFile = Uri.fromFile(file);
                intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
            }
            intent.putExtra("key_app_install_from_zdd", true);
            context.startActivity(intent);
            // Reached only when startActivity did not throw, so the stored time and key mark an
            // install that was at least handed off.
            AppPrefs.putLong("install_time", System.currentTimeMillis());
            AppPrefs.putString("install_package", key);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean launchApp(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage gives null when the package has no launch activity; the
            // failure that follows lands in the catch and yields false.
            Intent intent =context.getPackageManager().getLaunchIntentForPackage(packageName);
            // Only non-Activity contexts need the new-task flag to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean isInstalled = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which leaves
            // isInstalled false.
            if (packageManager.getPackageInfo(packageName, 0) != null) {
                isInstalled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstalled;
    }
}
