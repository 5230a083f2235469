/*
 * Manages local copies of sleep music files and their images. Files download into an
 * asleep/download directory and are copied into asleep/bgm. Only then are they recorded in the
 * in-memory name-to-path map that isCached and getPath read. Both directories live under the app's
 * external files dir when one is available, and under the internal files dir otherwise. The map
 * starts empty in each process, so loadCachedFiles must run before isCached can see files saved
 * earlier.
 */
package com.selritro.busniess.sleep.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.base.business.AppContext;
import com.base.lib.common.download.DownloadCallback;
import com.base.lib.common.download.Downloader;
import com.base.lib.common.file.FileUtils;
import com.selritro.busniess.sleep.bean.MusicDetailBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SleepFileUtils {
    /**
     * Keyed by bare file name rather than by URL, so two URLs ending in the same file name share
     * one entry; filled by loadCachedFiles and by successful downloads.
     */
    private static Map<String, String> filePaths = new HashMap<>();

    public static boolean isExternalStorageMounted() {
        try {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when no external files dir is usable; the directory getters then fall back to
     * internal storage.
     */
    public static File getExternalDir(String path) {
        Context context = AppContext.getContext();

        // Before API 19 the external files dir is only used when storage is mounted
        if (Build.VERSION.SDK_INT < 19) {
            if (isExternalStorageMounted()) {
                return context.getExternalFilesDir(path);
            }
        } else {
            return context.getExternalFilesDir(path);
        }
        return null;
    }

    /**
     * With an external dir E, which already ends in asleep, the result is E/bgm/; without it, the
     * result is <filesDir>/asleep/bgm/. Returns an empty string when the directory is missing and
     * cannot be created.
     */
    public static String getMusicDir() {
        StringBuilder musicDir = new StringBuilder();
        if (getExternalDir("asleep") != null) {
            musicDir.append(getExternalDir("asleep")).append(File.separator);
            musicDir.append("bgm").append(File.separator);
        } else {
            musicDir.append(AppContext.getContext().getFilesDir()).append(File.separator);
            musicDir.append("asleep").append(File.separator);
            musicDir.append("bgm").append(File.separator);
        }
        String dir = musicDir.toString();
        if (!ensureDirectory(dir)) return "";
        return dir;
    }

    /**
     * Same layout as getMusicDir with download in place of bgm; downloads are written here before
     * being copied into bgm.
     */
    public static String getDownloadDir() {
        StringBuilder downloadDir = new StringBuilder();
        if (getExternalDir("asleep") != null) {
            downloadDir.append(getExternalDir("asleep")).append(File.separator);
            downloadDir.append("download").append(File.separator);
        } else {
            downloadDir.append(AppContext.getContext().getFilesDir()).append(File.separator);
            downloadDir.append("asleep").append(File.separator);
            downloadDir.append("download").append(File.separator);
        }
        String dir = downloadDir.toString();
        if (!ensureDirectory(dir)) return "";
        return dir;
    }

    /**
     * 根据图片地址获取包含后缀的文件名
     *
     * @param url 图片地址
     * @return 文件名（包含后缀）
     */
    public static String getFileNameFromUrl(String url) {
        // guessFileName gets no content disposition or MIME type here, so the name is derived from
        // the URL alone.
        String fileName = URLUtil.guessFileName(url, null, null);
        return fileName;
    }

    /**
     * 自动加载本地的缓存图片
     */
    public static void loadCachedFiles() {
        // Adds map entries for whatever already sits in the bgm directory, so files saved by
        // earlier runs count as cached; it adds entries and never removes any.
        File dirFile = new File(getMusicDir());
        if (dirFile.exists()) {
            for (File file : dirFile.listFiles()) {
                filePaths.put(file.getName(), file.getAbsolutePath());
            }
        }
    }

    /**
     * 根据图片链接获取是否已经缓存到本地
     *
     * @param url 图片地址
     * @return 已缓存返回true，没缓存返回false
     */
    public static boolean isCached(String url) {
        String fileName = getFileNameFromUrl(url);
        // Looks only at the in-memory map, not the disk, so the answer depends on loadCachedFiles
        // or putPath having run for that name.
        boolean imageCached = !TextUtils.isEmpty(filePaths.get(fileName));
        return imageCached;
    }

    public static void putPath(String name, String path) {
        filePaths.put(name, path);
    }

    public static String getPath(String name) {
        return filePaths.get(name);
    }

    /**
     * True if the directory already exists or mkdirs creates it along with any missing parents.
     */
    private static boolean ensureDirectory(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * copy file to new file
     *
     * @param oldPath the old path
     * @param newPath the new path
     * @return new file object returned
     */
    public static File copyFile(String oldPath, String newPath) {
        // Copies in 4 KB chunks and overwrites an existing target; returns null if the source is
        // missing or any read or write throws.
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) return null;
        try {

            FileInputStream inputStream = new FileInputStream(new File(oldPath));
            byte[] bytes = new byte[1024 * 4];
            File newFile = new File(newPath);
            FileOutputStream fileOutputStream = new FileOutputStream(newFile);
            int length;
            while ((length = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, length);
            }
            inputStream.close();
            fileOutputStream.close();
            return newFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Caches the track's large image under its URL's file name, and downloads nothing when the map
     * already has that name.
     */
    public static void cacheImage(MusicDetailBean backgroundMusic) {
        String backgroundMusicUrl = backgroundMusic.getLargeImageUrl();
        final String parentDir = getMusicDir();
        final String cacheParentDir = getDownloadDir();

        final String fileName = getFileNameFromUrl(backgroundMusicUrl);
        final File cacheFile = new File(cacheParentDir + fileName);
        if (!isCached(backgroundMusicUrl)) {

            Downloader.download(backgroundMusicUrl, cacheFile, new DownloadCallback() {
                @Override
                public void onFailure() {
                    super.onFailure();
                    // Deleting the staging file on failure keeps partial downloads out of the
                    // download directory.
                    FileUtils.deleteFile(cacheFile);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // The bgm path is recorded only after the copy produced a file, so isCached
                    // never reports an image whose copy failed.
                    File cfile = copyFile(cacheParentDir + fileName, parentDir + fileName);
                    if (cfile != null && cfile.exists()) {
                        putPath(fileName, parentDir + fileName);
                    } else {
                        FileUtils.deleteFile(cacheFile);
                    }
                }
            });
        }
    }

    /**
     * Downloads the track's audio under the caller's fileName, which also becomes the map key for
     * getPath. Unlike cacheImage it does not check the map first, so each call downloads again.
     */
    public static void downloadMusic(MusicDetailBean backgroundMusic, final String fileName) {
        String musicUrl = backgroundMusic.getDownloadUrl();
        final String parentDir = getMusicDir();
        final String cacheParentDir = getDownloadDir();
        final File cacheFile = new File(cacheParentDir + fileName);

        Downloader.download(musicUrl, cacheFile, new DownloadCallback() {
            @Override
            public void onFailure() {
                super.onFailure();
                FileUtils.deleteFile(cacheFile);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                // After a successful copy into bgm the path is registered; if the copy fails, the
                // staging file is removed as well.
                File cfile = copyFile(cacheParentDir + fileName, parentDir + fileName);
                if (cfile != null && cfile.exists()) {
                    putPath(fileName, parentDir + fileName);
                } else {
                    FileUtils.deleteFile(cacheFile);
                }
            }
        });
    }
}
