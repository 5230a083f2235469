/*
 * Runs HTTP requests on behalf of page scripts and reports each outcome to the script's
 * CompletionHandler. sendRequest unwraps the descriptor and rejects URLs whose host is not
 * allowed. It then turns the parameter JSON into a map with placeholders filled by ParamsParser
 * and hands it to HttpClient with the chosen method and encryption type. The response is
 * optionally decrypted and parsed as a JSON object before being returned; a failure calls
 * onFailure and stops, and a null handler drops the outcome silently.
 */
package com.selritro.busniess.nativeh5.request;

import android.text.TextUtils;

import com.base.business.sign.ParamEncryptor;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.busniess.nativeh5.dsbridge.CompletionHandler;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理JS发起的接口请求
 * js传递回来的参数中params字段为jsonObject类型
 * 格式如下：
 * {
 * "url":"接口url",
 * "params":"接口需要的参数，一般格式是：{\"key1\":\"value1\",\"key2\":\"value2\"}",
 * "needEncryptRequest":"是否需要上传加密，boolean类型，不传默认false",
 * "needDecryptResult":"是否返回解密，boolean类型，不传默认false",
 * "postRequest":"是否是POST请求，不传默认是POST请求，boolean类型",
 * "extraEncryptType":"加密类型，needEncryptRequest为false时，1--java加密，其他不加密"
 * }
 */
public class JsRequestHandler {

    /**
     * The descriptor sits under this argument's params key, not at its top level, e.g.
     * {"params":{"url":"u","params":"{\"a\":\"1\"}"}}.
     */
    public static void sendRequest(final JSONObject params, final CompletionHandler handler) {
        if (params == null) {
            if (handler != null) {
                handler.onFailure("\u4f20\u53c2\u4e3a\u7a7a");
            }
            return;
        }
        JSONObject requestParams = params.optJSONObject("params");
        if (requestParams == null) {
            if (handler != null) {
                handler.onFailure("params\u53c2\u6570\u975eJSON\u5bf9\u8c61");
            }
            return;
        }

        final String url = requestParams.optString("url");
        // optString also accepts a nested JSON object here and returns its text, which parseParams
        // then reads; a missing key yields an empty string and so a parse failure.
        final String paramsStr = requestParams.optString("params");
        final boolean needEncryptRequest = requestParams.optBoolean("needEncryptRequest", false);
        final boolean needDecryptResult = requestParams.optBoolean("needDecryptResult", false);
        // Defaults are POST when postRequest is absent and extraEncryptType 0 when it is absent.
        boolean isPostRequest = requestParams.optBoolean("postRequest", true);
        final int extraEncryptType = requestParams.optInt("extraEncryptType");

        // The host is checked before parameters are resolved, so account values are never
        // substituted for a host outside the list.
        if (!isHostAllowed(url)) {
            if (handler != null) {
                handler.onFailure("\u63a5\u53e3host\u4e0d\u5728\u767d\u540d\u5355\u5185");
            }
            return;
        }

        final Map<String, String> realParams = ParamsParser.parseParams(paramsStr);
        if (realParams == null) {
            if (handler != null) {
                handler.onFailure("params\u53c2\u6570\u89e3\u6790\u5f02\u5e38");
            }
            return;
        }

        // needEncryptRequest takes precedence and gives encrypt_type_php; otherwise
        // extraEncryptType 1 gives encrypt_type_java and any other value gives an empty type, e.g.
        // false with type 2 sends "".
        HttpClient.request(isPostRequest ? "POST" : "GET", url, realParams,
                needEncryptRequest ? "encrypt_type_php" : (extraEncryptType == 1 ? "encrypt_type_java" : ""),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // 先解密，再返回
                        if (needDecryptResult) {
                            response = ParamEncryptor.decryptCode(response);
                        }
                        if (handler != null) {
                            try {
                                // A response that is not a JSON object, such as a bare array, goes
                                // to onFailure with the raw response appended.
                                handler.onSuccess(new JSONObject(response));
                            } catch (Exception e) {
                                handler.onFailure("\u63a5\u53e3\u8fd4\u56de\u53c2\u6570\u89e3\u6790\u5f02\u5e38___\u8fd4\u56de\u53c2\u6570 = " + response);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (handler != null) {
                            handler.onFailure("\u63a5\u53e3\u8bf7\u6c42\u5931\u8d25___\u5f02\u5e38\u4fe1\u606f = " + errorMsg);
                        }
                    }
                });
    }


    /**
     * Accepts a host that matches one of the two built-in domains or any domain in the JSON array
     * stored under polling_protocol_validates_domain. A malformed or empty URL, an unparsable
     * stored array or no match yields false.
     */
    private static boolean isHostAllowed(String urlString) {
        try {
            List<String> allowedDomains = new ArrayList<>();
            allowedDomains.add("tt.cn");
            allowedDomains.add("tiantianshuibaobao.com");
            // An empty or malformed url throws here and lands in the outer catch, which returns
            // false.
            String host = new URL(urlString).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }

            for (String domain : allowedDomains) {
                if (isDomainMatched(host, domain)) {
                    return true;
                }
            }

            // The stored list only extends the built-in one; a bad JSON string is logged and
            // treated as empty.
            String validateDomainArray = AppPrefs.getString("polling_protocol_validates_domain", "");
            if (!TextUtils.isEmpty(validateDomainArray)) {
                try {
                    JSONArray jsonArray = new JSONArray(validateDomainArray);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        if (isDomainMatched(host, jsonArray.optString(i))) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    // 只匹配域名本身或其子域名
    private static boolean isDomainMatched(String host, String domain) {
        // With domain example.com, the hosts example.com and api.example.com pass while
        // xexample.com fails. A domain written with a leading dot, such as .example.com, matches
        // only subdomains, because equals then fails for example.com.
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        return host.equals(domain) || host.endsWith(domain.startsWith(".") ? domain : "." + domain);
    }

}
