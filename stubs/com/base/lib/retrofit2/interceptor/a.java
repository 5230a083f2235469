/*
 * Stand-in for the in-house network library's interceptor (not in the tree, not served), under
 * the obfuscated name its caller uses. It serves the client that posts gzip-compressed bodies
 * (HttpClient.postGzipBody), and marks each request body as gzip-encoded so the server inflates it.
 */
package com.base.lib.retrofit2.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class a implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Content-Encoding", "gzip").build());
    }
}
