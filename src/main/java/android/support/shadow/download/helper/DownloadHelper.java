/*
 * Wraps package and storage queries for the download flow. It can start the installer or an app by
 * package name, and check whether a package is both installed and launchable. It also reads an app
 * label or the package name inside an APK file, and resolves the download directory. Install and
 * launch failures are swallowed, so callers get no error back.
 */
package android.support.shadow.download.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.base.business.app.info.AppConfig;
import com.base.business.common.storage.prefs.AppPrefs;

import android.support.shadow.download.utils.PackageUtils;

import java.io.File;

public class DownloadHelper {
    private static String storagePath;

    public static void installApk(Context context, String path, String packageName) {
        try {
            PackageUtils.installApkFromPath(context, path, packageName);
        } catch (Exception e) {

        }
    }

    public static void launchApp(Context context, String packageName) {
        try {
            PackageUtils.launchApp(context, packageName);
        } catch (Exception e) {

        }
    }

    /**
     * Both conditions must hold: an installed package without a launcher activity, where
     * getLaunchIntentForPackage returns null, counts as not launchable. A blank name or "none"
     * returns false before any lookup.
     */
    public static boolean isAppInstalledAndLaunchable(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || "none".equals(packageName)) {
            return false;
        }
        boolean isAppInstalled = PackageUtils.isPackageInstalled(context, packageName);
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        return isAppInstalled && intent != null;
    }

    public static String getAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.loadLabel(packageManager).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses the APK at apkPath without installing it. An unreadable or non-APK file gives an
     * empty string rather than null.
     */
    public static String getArchivePackageName(Context context, String apkPath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            return packageInfo.packageName;
        } else {
            return "";
        }
    }

    /**
     * The first resolved directory is kept in a static field and also saved to prefs. A later run
     * where getExternalFilesDir returns null, meaning external storage is unavailable, then gets
     * the last saved path. If no path was ever saved, it gets a fixed default under the app's data
     * directory.
     */
    public static String getStoragePath(Context context) {
        if (!TextUtils.isEmpty(storagePath)) {
            return storagePath;
        }
        File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file != null) {
            storagePath = file.getAbsolutePath();
            AppPrefs.putString("app_storage_path", storagePath);
            return storagePath;
        }
        return AppPrefs.getString("app_storage_path", "/storage/emulated/0/Android/data/" + AppConfig.getAppPackageName() + "/files/Download");
    }
}
