/*
 * Static guards for the download flow: one treats a null or empty map as empty, the other reports
 * whether a named package is installed.
 */
package android.support.shadow.download.helper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.adsdk.config.SdkUtils;

import java.util.Map;

public class DownloadChecks {
    public static class MapCheck {
        public static boolean isMapEmpty(@Nullable Map<?, ?> map) {
            if (map == null || map.size() <= 0) {
                return true;
            }
            return false;
        }
    }

    public static class PackageCheck {
        /**
         * A blank name or the literal "none" counts as no package and returns false without asking
         * which apps are installed.
         */
        public static boolean isPackageAvailable(Context context, String pkgName) {
            if (TextUtils.isEmpty(pkgName) || "none".equals(pkgName)) {
                return false;
            }
            return SdkUtils.isAppInstalled(context,pkgName);
        }
    }
}
