/*
 * Reads and writes whole text files in the app's private storage through the Context, converting
 * between String and bytes with the platform default charset. Any failure is printed and
 * swallowed: readFile then returns null and writeFile simply returns, and both close their stream
 * in finally whether or not the body succeeded.
 */
package com.selritro.busniess.xiaoshiping.videostream.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStorage {

    /**
     * A missing file makes openFileInput throw FileNotFoundException, which the Throwable handler
     * catches, so the caller sees null rather than an exception.
     */
    public static String readFile(Context context, String fileName) {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(fileName);
            if (fis == null) {
                return null;
            }
            return new String(readAll(fis));
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * MODE_PRIVATE truncates any existing file, so the new data replaces the old content instead
     * of being appended.
     */
    public static void writeFile(Context context, String fileName, String data) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            if (fos == null) {
                return ;
            }
            fos.write(data.getBytes());
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until read reports no more bytes; the stream is left open because
     * readFile closes it.
     */
    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] temp = new byte[4096];
        int count = 0;
        while ((count = inputStream.read(temp)) > 0) {
            bos.write(temp, 0, count);
        }
        return bos.toByteArray();
    }
}
