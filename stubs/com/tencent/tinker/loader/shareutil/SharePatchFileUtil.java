/*
 * Stand-in for Tencent Tinker's SharePatchFileUtil: only the closeQuietly its callers use.
 */
package com.tencent.tinker.loader.shareutil;

import java.io.Closeable;
import java.io.IOException;

public class SharePatchFileUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
