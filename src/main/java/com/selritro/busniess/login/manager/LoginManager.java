package com.selritro.busniess.login.manager;

import android.app.Activity;

import com.base.business.app.account.bean.LoginInfo;
import com.base.business.app.account.manager.AccountManager;
import com.base.lib.common.utils.TextFilter;
import com.selritro.busniess.login.account.AccountCheck;
import com.selritro.busniess.login.listener.LoginListener;
import com.selritro.busniess.login.service.ThirdPartyLogin;
import com.selritro.busniess.login.service.ThirdPartyRegister;

/**
 * 登录流程入口（单例）。
 *
 * <p>职责：
 * <ul>
 *     <li>持有当前登录回调 {@link LoginListener}，并把三方平台登录结果下发到具体登录服务（例如
 *     {@link WeChatLogin#login(LoginListener)}）；</li>
 *     <li>三方登录回调到达后，游客态下先通过 {@link AccountCheck#checkAccount} 判断账号是否已存在，
 *     再分发给 {@link ThirdPartyLogin} 或 {@link ThirdPartyRegister}；非游客态直接交给
 *     {@link ThirdPartyRegister}；</li>
 *     <li>{@link #login(Activity, int, LoginListener)} 目前只处理微信（{@code platform == 2}）。</li>
 * </ul>
 */
public class LoginManager {
    private static LoginManager instance;
    private LoginListener listener;
    private Activity activity;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    public void login(Activity activity, int platform, LoginListener loginListener) {
        this.listener = loginListener;
        this.activity = activity;
        LoginListenerAdapter adapter = new LoginListenerAdapter();
        if (platform == 2) {
            WeChatLogin.getInstance().login(adapter);
        }
    }

    private class LoginListenerAdapter implements LoginListener {
        private LoginListenerAdapter() {
        }

        @Override
        public void onLoginSuccess(final LoginInfo info) {
            info.setNickname(TextFilter.filter(info.getNickname()));
            AccountManager account = AccountManager.getInstance(activity);
            if (account.isGuest()) {
                // 游客态下先查一次该 unionid 对应的账号是否已存在。
                AccountCheck accountCheck = new AccountCheck();
                accountCheck.checkAccount(activity, info.getUnionid(), info.getPlatform(), new AccountCheck.LoginFlowCallback() {
                    @Override
                    public void onPass() {
                        ThirdPartyLogin thirdPartyLogin = new ThirdPartyLogin(activity);
                        thirdPartyLogin.login(info, listener);
                    }

                    @Override
                    public void onConflict() {
                        // 账号已存在：走 ThirdPartyRegister。
                        ThirdPartyRegister thirdPartyRegister = new ThirdPartyRegister(activity);
                        thirdPartyRegister.register(info, listener);
                    }

                    @Override
                    public void onCancel() {
                        // 用户取消：以错误码 -4 回调上层。
                        listener.onLoginError(info.getPlatform(), -4, null);
                    }

                    @Override
                    public void onError() {
                        listener.onLoginError(info.getPlatform(), -1, null);
                    }
                });
            } else {
                ThirdPartyRegister thirdPartyRegister = new ThirdPartyRegister(activity);
                thirdPartyRegister.register(info, listener);
            }

        }

        @Override
        public void onLoginError(int platform, int errorCode, String errorText) {
            listener.onLoginError(platform, errorCode, errorText);
        }
    }
}
