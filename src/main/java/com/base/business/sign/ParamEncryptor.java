/*
 * Converts request parameter maps into an encrypted JSON string for the PHP endpoints. It also
 * extracts and decodes the code field of a response; both paths go through EncryptUtils.
 */
package com.base.business.sign;

import com.base.business.utils.EncryptUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数加密器
 * 用于加密请求参数（PHP接口）
 */
public class ParamEncryptor {

    /**
     * 加密参数
     * @param params 原始参数
     * @return 加密后的参数字符串
     */
    public static String encryptParams(Map<String, String> params) {
        String encryptResult = "";
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                // Null values are sent as the text "null" and entries with a null key are dropped,
                // so the JSON holds only string values.
                String value = entry.getValue() == null ? "null" : entry.getValue();
                if (key != null) {
                    try {
                        jsonObject.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 使用加密工具加密参数
            encryptResult = EncryptUtils.getShieldedParams(jsonObject.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any failure, including one inside EncryptUtils, yields an empty string instead of an
        // exception.
        return encryptResult;
    }

    /**
     * 解密响应数据中的code字段
     * @param encryptedCode 包含code字段的JSON字符串
     * @return 解密后的code值
     */
    public static String decryptCode(String encryptedCode) {
        String decryptResult = "";
        try {
            JSONObject jsonObject = new JSONObject(encryptedCode);
            // optString returns an empty string when code is missing, and that value goes to the
            // decoder. Invalid JSON gives an empty result.
            decryptResult = EncryptUtils.decodeCommonHttpReq(jsonObject.optString("code"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return decryptResult;
    }
}
