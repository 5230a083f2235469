package com.selritro.busniess.login.service;

import android.content.Context;
import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.AppContext;
import com.base.business.app.account.manager.AccountManager;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.base.lib.common.utils.JsonParser;
import com.selritro.busniess.login.bean.LoginOptions;
import com.selritro.busniess.login.bean.LoginResponseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Token 登录服务：用本地缓存的登录 Token 向后端做免密登录。
 *
 * <p>把本地 Token 提交到 {@code ApiUrls.loginTokenUrl}，成功时把最新的用户数据写入本地；
 * 返回码既不是 "0" 也不是 "100" 时退出当前账号。
 */
public class TokenLogin extends LoginResultHandler {
    private Context context = AppContext.getContext();

    /**
     * 用本地 Token 调用服务端 Token 登录接口。
     *
     * @param loginToken        本地持久化的登录 Token（{@link AccountManager#getLoginToken()} 持有）。
     * @param curLoginType      当前登录平台（来自 {@link AccountManager#getCurPlatform()}）。
     */
    public void loginWithToken(final String loginToken, final int curLoginType) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("lt", loginToken);
        params.putAll(buildDeviceParams());
        HttpClient.postPhp(ApiUrls.loginTokenUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    json = ParamEncryptor.decryptCode(json);
                    LoginResponseInfo responseInfo = JsonParser.fromJson(json, LoginResponseInfo.class);
                    if (responseInfo != null) {
                        if ("0".equals(responseInfo.getCode())) {
                            handleLoginResponse(responseInfo, curLoginType);
                        } else if (!"100".equals(responseInfo.getCode())) {
                            AccountManager.getInstance(context).logout();
                        }
                    }
                }
            }

            @Override
            public void onError(String throwable) {
            }
        });
    }

    private void handleLoginResponse(LoginResponseInfo result, int loginType) {
        if (result.getData() != null) {
            LoginOptions options = (new LoginOptions.Builder()).setKeepSession(true).build();
            super.saveLoginResult(this.context, result, loginType, true, options);
        }
    }
}
