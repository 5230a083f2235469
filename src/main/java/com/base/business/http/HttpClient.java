/*
 * Sends form GET and POST requests, and gzip-compressed POST bodies, asynchronously and reports
 * the outcome to an HttpCallback. Every form entry point funnels into sendRequest with an
 * encryption type and a retry count. sendRequest merges in the common parameters from AppConfig,
 * encrypts or signs the map as chosen, and builds the call from
 * ServiceFactory.createSignedService. postGzipBody follows the same callback and retry pattern on
 * the intercepted client. Only transport failures are retried; a response without a body reports
 * onError with an empty message.
 */
package com.base.business.http;

import android.text.TextUtils;

import com.base.business.app.info.AppConfig;
import com.base.business.sign.ParamEncryptor;
import com.base.business.sign.RequestSigner;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 统一HTTP客户端
 * 封装HTTP请求逻辑，包括：
 * - GET/POST请求
 * - 参数加密（PHP/Java接口）
 * - 重试机制
 * - 错误处理
 */
public class HttpClient {

    /**
     * POST请求 - 普通参数
     */
    public static void post(String url, Map<String, String> params, final HttpCallback callback) {
        request("POST", url, params, callback);
    }

    /**
     * POST请求 - 带重试
     */
    public static void postWithRetry(String url, Map<String, String> params,
                                      int retryCount, final HttpCallback callback) {
        requestWithRetry("POST", url, params, retryCount, callback);
    }

    /**
     * POST请求 - 无参数
     */
    public static void post(String url, final HttpCallback callback) {
        post(url, new HashMap<String, String>(), callback);
    }

    /**
     * POST请求 - PHP接口（参数加密）
     */
    public static void postPhp(String url, Map<String, String> params, final HttpCallback callback) {
        request("POST", url, params, "encrypt_type_php", callback);
    }

    /**
     * POST请求 - PHP接口 + 重试
     */
    public static void postPhpWithRetry(String url, Map<String, String> params,
                                         int retryCount, final HttpCallback callback) {
        // Calls sendRequest directly because no request overload takes both an encryption type and
        // a retry count.
        sendRequest("POST", url, params, "encrypt_type_php", retryCount, callback);
    }

    /**
     * POST请求 - Java接口（参数签名）
     */
    public static void postJava(String url, Map<String, String> params, final HttpCallback callback) {
        request("POST", url, params, "encrypt_type_java", callback);
    }

    /**
     * 通用请求方法
     *
     * @param method       HTTP方法 GET/POST
     * @param url          请求URL
     * @param params       请求参数
     * @param callback     回调
     */
    public static void request(String method, String url, Map<String, String> params,
                               final HttpCallback callback) {
        // A retry count of 0 means the first transport failure goes straight to onError.
        sendRequest(method, url, params, "", 0, callback);
    }

    /**
     * 带重试的请求
     */
    public static void requestWithRetry(String method, String url, Map<String, String> params,
                                         int retryCount, final HttpCallback callback) {
        sendRequest(method, url, params, "", retryCount, callback);
    }

    /**
     * 带加密类型的请求
     */
    public static void request(String method, String url, Map<String, String> params,
                               String encryptType, final HttpCallback callback) {
        sendRequest(method, url, params, encryptType, 0, callback);
    }

    /**
     * 发送请求核心方法
     */
    public static void sendRequest(String method, final String url, Map<String, String> params,
                                    String encryptType, final int retryCount,
                                    final HttpCallback callback) {
        // A one-element array lets the anonymous callback count failures. The same callback
        // instance is re-enqueued on each retry, so this counter spans all attempts of this
        // request.
        final int[] calledTime = {0};

        // 准备参数
        if (params == null) {
            // A null map is replaced here, but a non-null map is changed in place. The caller's
            // map afterwards also holds the common parameters, which overwrite equal keys, and any
            // encryption result.
            params = new HashMap<String, String>();
        }

        // 添加公参
        params.putAll(AppConfig.getParams());

        // 根据加密类型处理参数
        if ("encrypt_type_php".equals(encryptType)) {
            // PHP接口：加密参数
            String encryptedParams = ParamEncryptor.encryptParams(params);
            // The PHP endpoint receives exactly one field: the encrypted JSON of all parameters,
            // common ones included, replaces every original entry.
            params.clear();
            params.put("params", encryptedParams);
        } else if ("encrypt_type_java".equals(encryptType)) {
            // Java接口：参数签名
            params = RequestSigner.signParams(params);
        }
        // 其他情况：作为普通GET参数或POST表单

        // 根据请求方法选择API
        ApiService apiService = ServiceFactory.createSignedService(ApiService.class);

        // Any method other than "GET", for example "PUT", is sent as a url-encoded POST form.
        retrofit2.Call<String> call;
        if ("GET".equals(method)) {
            call = apiService.queryCall(url, params);
        } else {
            // POST
            call = apiService.postForm(url, params);
        }

        // 发送请求
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                if (callback != null) {
                    // Retrofit gives a null body for non-2xx responses, so HTTP errors land here
                    // with an empty message and are not retried.
                    if (response == null || response.body() == null) {
                        callback.onError("");
                    } else {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                if (retryCount > 0) {
                    calledTime[0]++;
                    // Worked example with retryCount 2: the first and second failures raise the
                    // counter to 1 and 2, and each retries a clone, since an executed Call cannot
                    // be enqueued again. The third failure makes it 3 and reports t's message, so
                    // at most three attempts are made.
                    if (calledTime[0] <= retryCount) {
                        call.clone().enqueue(this);
                    } else {
                        if (callback != null) {
                            callback.onError(t.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(t.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 提交Gzip压缩的Body
     */
    public static void postGzipBody(final String url, final String body, final int retryCount,
                                     final HttpCallback callback) {
        // An empty or null body fails at once with an empty message and sends nothing.
        if (TextUtils.isEmpty(body)) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }

        final int[] calledTime = {0};

        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                // The body is compressed while it is written, from the String's bytes in the
                // platform default charset. Because writeTo rebuilds the stream from body each
                // time, a cloned retry sends the full content again.
                DataOutputStream os = new DataOutputStream(sink.outputStream());
                GZIPOutputStream gzip = new GZIPOutputStream(os);
                gzip.write(body.getBytes());
                gzip.flush();
                // Closing the gzip stream writes the gzip trailer; without it the receiver would
                // get a truncated stream.
                gzip.close();
                os.flush();
                os.close();
            }
        };

        ApiService apiService = ServiceFactory.createInterceptedService(ApiService.class);

        retrofit2.Call<String> call = apiService.postBody(url, requestBody);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                if (callback != null) {
                    if (response == null || response.body() == null) {
                        callback.onError("");
                    } else {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                // Same retry rule as sendRequest: up to retryCount re-sends of a clone, counted in
                // calledTime, before onError with the failure message.
                if (retryCount > 0) {
                    calledTime[0]++;
                    if (calledTime[0] <= retryCount) {
                        call.clone().enqueue(this);
                    } else {
                        if (callback != null) {
                            callback.onError(t.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(t.getMessage());
                    }
                }
            }
        });
    }
}
