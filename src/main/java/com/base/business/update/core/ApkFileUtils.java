/*
 * Builds the local cache path for a downloaded APK and inspects APK archives through
 * PackageManager without installing them. getApkPath names the file after a hash of the download
 * URL plus ".apk", inside the app cache directory. getApkVersionName and isValidApk swallow any
 * exception and report it as null or false.
 */
package com.base.business.update.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.base.business.AppContext;
import com.base.lib.common.util.FileUtils;
import com.base.lib.common.util.HashUtils;

import java.io.File;

public class ApkFileUtils {

	public static String cacheDirName = "cache";

	/**
	 * 获取缓存目录
	 *
	 * @return String 缓存目录
	 */
	private static String getCacheDir() {
		File file = FileUtils.getCacheDir(
				AppContext.getContext(), cacheDirName);
		// If the cache directory cannot be obtained, an empty string is returned, so getApkPath
		// then yields a path like "/<hash>.apk" at the filesystem root.
		if (file != null) {
			return file.getAbsolutePath();
		} else {
			return "";
		}
	}

	public static String getApkPath(String apkUrl) {
		return new StringBuilder().append(getCacheDir()).append("/")
				.append(HashUtils.hash(apkUrl)+".apk")
				.toString();
	}

	public static String getApkVersionName(Context context, String path) {

		String versionName = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(path, 0);
			// A null PackageInfo means the file could not be parsed as an APK, so no version name
			// is available.
			if (info == null) {
				return null;
			}
			versionName = info.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	public static boolean isValidApk(Context context, String path) {
		boolean isValid = false;

		try {
			PackageManager pm = context.getPackageManager();
			// The file counts as valid whenever PackageManager can parse it with its activities
			// listed; signatures and version are not compared here.
			PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				isValid = true;
			}
		} catch (Exception e) {
		}
		return isValid;
	}
}
