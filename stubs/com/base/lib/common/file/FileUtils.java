/*
 * Stand-in for the in-house common library's file.FileUtils (the library is not in the tree and no
 * registry serves it): file checks and deletion, and where the system partition is.
 */
package com.base.lib.common.file;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * Two answers about file: [0] whether the path can be used (it exists, or the nearest folder
     * above it that exists is writable, so it can be created), [1] whether it exists.
     */
    public static boolean[] checkFile(File file) {
        boolean[] state = new boolean[2];
        if (file == null) {
            return state;
        }
        state[1] = file.exists();
        if (state[1]) {
            state[0] = true;
        } else {
            File parent = file.getAbsoluteFile().getParentFile();
            while (parent != null && !parent.exists()) {
                parent = parent.getParentFile();
            }
            state[0] = parent != null && parent.isDirectory() && parent.canWrite();
        }
        return state;
    }

    /**
     * The system partition (/system), where build.prop lives.
     */
    public static File getSystemDirectory() {
        return Environment.getRootDirectory();
    }

    /**
     * Deletes file if it is there; true when it is gone.
     */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }
}
