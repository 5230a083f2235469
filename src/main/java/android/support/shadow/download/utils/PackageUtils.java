/*
 * Package-level helpers: launching an app, opening the system installer for an APK file, and
 * checking whether a package is installed. installApk also records the install time and package
 * name in the SDK cache after starting the installer.
 */
package android.support.shadow.download.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.adsdk.config.SdkUtils;
import com.base.business.AppContext;

import java.io.File;

public class PackageUtils {
    /**
     * Returns false only when starting the launch activity throws SecurityException.
     */
    public static boolean launchApp(Context context, String str) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
        if (launchIntentForPackage != null) {
            try {
                context.startActivity(launchIntentForPackage);
            } catch (SecurityException unused) {
                return false;
            }
        }
        return true;
    }

    public static void installApkFromPath(Context context, String str, String str2) {
        installApk(context, new File(str), str2);
    }

    /**
     * A missing file shows a "安装包不存在" (install package not found) toast and returns without
     * starting anything.
     */
    public static void installApk(Context context, File file, String str) {
        if (file == null || !file.exists()) {
            Toast.makeText(context, "安装包不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        // NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(FileProvider.getUriForFile(context, AppContext.getContext().getPackageName() + ".fileprovider", file));
        } else {
            intent.setData(Uri.fromFile(file));
        }
        context.startActivity(intent);
        SdkUtils.putCacheLong("install_time", System.currentTimeMillis());
        SdkUtils.putCacheString("install_package", str);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        boolean installed;
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for an absent package; that case is
            // logged and returned as false.
            packageManager.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }

        return installed;
    }
}
