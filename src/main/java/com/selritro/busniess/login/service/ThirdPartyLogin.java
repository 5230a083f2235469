package com.selritro.busniess.login.service;

import android.content.Context;
import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.app.account.bean.LoginInfo;
import com.base.business.app.info.AppConfig;
import com.base.business.app.result.AppEvent;
import com.base.business.common.utils.ToastUtils;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.base.lib.common.utils.JsonParser;
import com.base.lib.common.utils.NumberUtils;
import com.selritro.busniess.login.bean.LoginResponseInfo;
import com.selritro.busniess.login.listener.LoginListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 三方账号（微信等）绑定服务。
 *
 * <p>{@link #login(LoginInfo, LoginListener)} 对应服务端接口 {@code bindOtherUrl}，
 * 成功响应交由 {@link LoginResultHandler#applyLoginResult} 落库。
 */
public class ThirdPartyLogin extends LoginResultHandler {
    private Context context;

    public ThirdPartyLogin(Context context) {
        this.context = context;
    }

    public void login(final LoginInfo loginInfo, final LoginListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lt", AppConfig.getAccountInfo());
        params.put("unionid", loginInfo.getUnionid());
        params.put("openid", loginInfo.getOpenId());
        params.put("usertype", String.valueOf(loginInfo.getPlatform()));
        params.put("sex", String.valueOf(loginInfo.getSex()));
        params.put("figureurl", loginInfo.getFigureurl());
        params.put("nickname", loginInfo.getNickname());
        params.put("invitecode", AppConfig.getInviteCode());
        params.put("from", AppConfig.getInstallFrom());
        HttpClient.postPhp(ApiUrls.bindOtherUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    json = ParamEncryptor.decryptCode(json);
                    LoginResponseInfo responseInfo = JsonParser.fromJson(json, LoginResponseInfo.class);
                    if (responseInfo != null) {
                        if ("0".equals(responseInfo.getCode())) {
                            handleLoginResponse(responseInfo, loginInfo.getPlatform());
                            if (listener != null) {
                                listener.onLoginSuccess((LoginInfo) null);
                            }
                        } else {
                            ToastUtils.show(responseInfo.getMessage());
                            if (listener != null) {
                                listener.onLoginError(loginInfo.getPlatform(), NumberUtils.toInt(responseInfo.getCode()), responseInfo.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String throwable) {
                if (listener != null) {
                    listener.onLoginError(loginInfo.getPlatform(), -1, throwable);
                }
            }
        });
    }

    private void handleLoginResponse(LoginResponseInfo data, int loginType) {
        AppEvent resultEvent = new AppEvent();
        resultEvent.setResultCode(16);
        applyLoginResult(this.context, data, loginType, resultEvent);
    }
}
