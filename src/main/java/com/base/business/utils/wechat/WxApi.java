/*
 * Lazily creates one process-wide wrapper that builds the WeChat SDK IWXAPI object and registers
 * the configured app id with it; getInstance must run before api is read, since only the
 * constructor calls register.
 */
package com.base.business.utils.wechat;

import android.content.Context;

import com.base.business.app.account.wechat.WechatConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApi {
    public static WxApi instance;

    public static IWXAPI api;

    /**
     * Only the context from the first getInstance call is kept; later contexts are ignored.
     */
    Context context;

    public static WxApi  getInstance(Context context) {
        if (instance == null) {
            instance = new WxApi(context);
        }
        return instance;
    }

    private WxApi(Context context) {
        this.context = context;
        register();
    }

    public void register() {
        // Each call replaces the static api with a newly created and registered instance.
        api = WXAPIFactory.createWXAPI(context,null);
        api.registerApp(WechatConfig.wxAppId);
    }

    public boolean isWxInstalled() {
        return api.isWXAppInstalled();
    }

    public IWXAPI getApi() {
        return api;
    }
}
