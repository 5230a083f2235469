/*
 * Stand-in for the in-house common library's download.Downloader (the library is not in the tree
 * and no registry serves it): fetches a URL over OkHttp into a file in the background and reports
 * the end to a DownloadCallback (on the download thread).
 */
package com.base.lib.common.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Downloader {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Downloads url into file (its folder is created when missing), then calls onSuccess; an
     * unreadable URL, an HTTP error status or a write error calls onFailure.
     */
    public static void download(String url, final File file, final DownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // null or not an http(s) URL
            callback.onFailure();
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                try {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        save(body.byteStream(), file);
                        saved = true;
                    }
                } catch (IOException e) {
                    saved = false;
                } finally {
                    response.close();
                }
                if (saved) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    private static void save(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
        }
    }
}
