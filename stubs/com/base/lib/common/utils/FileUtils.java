/*
 * Stand-in for the in-house common library's utils.FileUtils (the library is not in the tree and
 * no registry serves it): whether a path can be used and whether it exists.
 */
package com.base.lib.common.utils;

import java.io.File;

public class FileUtils {

    /**
     * [0] whether the path can be used (it exists or can be created), [1] whether it exists; see
     * file.FileUtils.checkFile.
     */
    public static boolean[] getFileState(File file) {
        return com.base.lib.common.file.FileUtils.checkFile(file);
    }
}
