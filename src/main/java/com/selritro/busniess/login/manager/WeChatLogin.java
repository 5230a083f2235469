package com.selritro.busniess.login.manager;

import android.content.Context;

import com.base.business.AppContext;
import com.base.business.app.account.bean.Oauth2AccessToken;
import com.base.business.utils.wechat.WxApi;
import com.selritro.busniess.login.listener.LoginListener;
import com.selritro.busniess.login.service.WeChatUserFetcher;
import com.selritro.busniess.login.token.TokenStore;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatLogin {
    private static WeChatLogin instance;
    private Oauth2AccessToken token;
    private IWXAPI api;
    private Context context;
    private LoginListener listener;

    public static WeChatLogin getInstance() {
        if (instance == null) {
            synchronized (WeChatLogin.class) {
                if (instance == null) {
                    instance = new WeChatLogin();
                }
            }
        }

        return instance;
    }

    private WeChatLogin() {
        this.context = AppContext.getContext();
        this.token = TokenStore.loadToken(this.context, 2);
        this.api = WxApi.getInstance(this.context).getApi();
    }

    public void login(LoginListener loginListener) {
        this.listener = loginListener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_water";
        this.api.sendReq(req);
    }

    public void refreshUserInfo() {
        this.token = TokenStore.loadToken(this.context, 2);
        WeChatUserFetcher fetcher = new WeChatUserFetcher();
        fetcher.fetch(this.token, this.listener);
    }

    public void onWeChatResult(int errorCode) {
        switch (errorCode) {
            case 1:
                if (this.listener != null) {
                    this.listener.onLoginError(2, -3, "");
                }
                break;
            case 2:
                if (this.listener != null) {
                    this.listener.onLoginError(2, -2, "");
                }
                break;
        }

    }
}
