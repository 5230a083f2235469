package com.selritro.busniess.login.listener;

import com.base.business.app.account.bean.LoginInfo;

/**
 * 登录结果监听器：登录成功 / 失败回调。
 */
public interface LoginListener {
    /** 登录成功回调。 */
    void onLoginSuccess(LoginInfo loginInfo);

    /** 登录失败回调。 */
    void onLoginError(int platform, int code, String msg);
}
