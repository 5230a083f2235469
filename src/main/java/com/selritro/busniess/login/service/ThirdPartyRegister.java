package com.selritro.busniess.login.service;

import android.content.Context;
import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.app.account.bean.LoginInfo;
import com.base.business.app.info.AppConfig;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.base.lib.common.utils.JsonParser;
import com.selritro.busniess.login.bean.LoginOptions;
import com.selritro.busniess.login.bean.LoginResponseInfo;
import com.selritro.busniess.login.listener.LoginListener;
import com.selritro.shuibaobao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 三方账号登录服务。
 *
 * <p>{@link #register(LoginInfo, LoginListener)} 对应接口 {@code otherAccountLoginUrl}；
 * 与 {@link ThirdPartyLogin} 不同，本类会附带 {@code from_visitor} 与设备参数，
 * 成功后保存登录结果再回调上层。
 */
public class ThirdPartyRegister extends LoginResultHandler {
    private Context context;

    public ThirdPartyRegister(Context context) {
        this.context = context;
    }

    public void register(final LoginInfo loginInfo, final LoginListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("unionid", loginInfo.getUnionid());
        params.put("openid", loginInfo.getOpenId());
        params.put("usertype", String.valueOf(loginInfo.getPlatform()));
        params.put("sex", String.valueOf(loginInfo.getSex()));
        params.put("figureurl", loginInfo.getFigureurl());
        params.put("nickname", loginInfo.getNickname());
        params.put("from_visitor", AppConfig.getTouristFlag());
        params.put("invitecode", AppConfig.getInviteCode());
        params.put("from", AppConfig.getInstallFrom());
        params.putAll(buildDeviceParams());
        HttpClient.postPhp(ApiUrls.otherAccountLoginUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    json = ParamEncryptor.decryptCode(json);
                    LoginResponseInfo responseInfo = JsonParser.fromJson(json, LoginResponseInfo.class);
                    if (responseInfo != null) {
                        if ("0".equals(responseInfo.getCode())) {
                            handleRegisterResponse(responseInfo, loginInfo.getPlatform());
                            if (listener != null) {
                                listener.onLoginSuccess((LoginInfo) null);
                            }
                        } else if (listener != null) {
                            listener.onLoginError(loginInfo.getPlatform(), -1, responseInfo.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(String throwable) {
                if (listener != null) {
                    listener.onLoginError(loginInfo.getPlatform(), -1, context.getString(R.string.ir));
                }
            }
        });
    }

    private void handleRegisterResponse(LoginResponseInfo result, int loginType) {
        if (result.getData() != null) {
            LoginOptions options = (new LoginOptions.Builder()).setKeepSession(true).build();
            super.saveLoginResult(this.context, result, loginType, false, options);
        }
    }
}
