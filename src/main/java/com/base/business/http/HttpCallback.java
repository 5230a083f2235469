package com.base.business.http;

/**
 * HTTP请求回调接口
 */
public interface HttpCallback {
    /**
     * 请求成功回调
     * @param response 响应数据
     */
    void onSuccess(String response);

    /**
     * 请求失败回调
     * @param errorMessage 错误信息
     */
    void onError(String errorMessage);
}
