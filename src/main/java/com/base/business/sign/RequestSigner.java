/*
 * Turns a parameter map into the bp and sign pair used by the Java endpoints. It adds a request id
 * and timestamp and encrypts the accid and imei values. It then serializes the map to JSON and
 * asks EncryptUtils for a result of the form bp#sign. When that result is unusable, the augmented
 * original map is returned instead.
 */
package com.base.business.sign;

import android.text.TextUtils;

import com.base.business.utils.EncryptUtils;
import com.base.lib.common.json.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 请求签名器
 * 负责对请求参数进行签名处理
 */
public class RequestSigner {

    /**
     * 对参数进行签名
     * @param params 原始参数
     * @return 签名后的参数（包含bp和sign），加密失败时返回原参数
     */
    public static Map<String, String> signParams(Map<String, String> params) {
        // The caller's map itself gets sxid and ts and has accid and imei replaced, so those
        // changes remain even when this separate signed map is returned.
        Map<String, String> signedParams = new HashMap<String, String>();

        // 添加必需参数
        params.put("sxid", generateSxid());
        params.put("ts", String.valueOf(System.currentTimeMillis()));

        // 处理accid
        if (params.containsKey("accid")) {
            String accidValue = params.get("accid");
            accidValue = encryptValue(accidValue);
            params.put("accid", accidValue);
        }

        // 处理imei
        if (params.containsKey("imei")) {
            String imeiValue = params.get("imei");
            imeiValue = encryptValue(imeiValue);
            params.put("imei", imeiValue);
        }

        // 将参数转换为JSON
        String jsonString = JsonParser.toJson(params);

        // 加密
        String encryptedResult = "";
        if (!TextUtils.isEmpty(jsonString)) {
            encryptedResult = EncryptUtils.encryptBPSgin(jsonString);
        }

        // 解析加密结果并URL编码
        if (!TextUtils.isEmpty(encryptedResult) && encryptedResult.contains("#")) {
            // Text before the first # becomes bp and the next segment becomes sign; any further
            // segments are ignored.
            String[] parts = encryptedResult.split("#");
            String bp = null;
            try {
                // bp is URL-encoded twice, so a plus sign becomes %2B and then %252B. The form
                // encoding of the POST adds its own layer on top.
                bp = URLEncoder.encode(parts[0], "utf-8");
                bp = URLEncoder.encode(bp, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            signedParams.put("bp", bp + "");
            signedParams.put("sign", parts[1] + "");
            return signedParams;
        }

        // Reached when serialization or encryption gave an empty result or one without #.
        return params;
    }

    /**
     * 加密参数值
     */
    private static String encryptValue(String value) {
        // Empty or null values pass through unencrypted.
        if (TextUtils.isEmpty(value)) {
            return value;
        } else {
            return EncryptUtils.encryptParam(value);
        }
    }

    /**
     * 生成sxid
     */
    private static String generateSxid() {
        // A random UUID with its hyphens removed, giving 32 hex characters.
        String sxid = String.valueOf(UUID.randomUUID());
        if (!TextUtils.isEmpty(sxid) && sxid.contains("-")) {
            sxid = sxid.replaceAll("-", "");
        }
        return nullIfEmpty(sxid);
    }

    /**
     * 空值检查
     */
    private static String nullIfEmpty(String value) {
        return TextUtils.isEmpty(value) ? "null" : value;
    }
}
