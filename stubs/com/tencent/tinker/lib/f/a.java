/*
 * Stand-in for Tencent Tinker's log class, under the obfuscated name its callers use:
 * a(tag, throwable, message) prints an error with its stack trace, a(tag, format, args) an error,
 * b(..) a warning, c(..) an info line, all through android.util.Log.
 */
package com.tencent.tinker.lib.f;

import android.util.Log;

public class a {

    public static void a(String tag, Throwable throwable, String message, Object... args) {
        Log.e(tag, format(message, args), throwable);
    }

    public static void a(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void b(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void c(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
