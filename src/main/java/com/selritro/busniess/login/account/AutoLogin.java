package com.selritro.busniess.login.account;

import android.content.Context;

import com.base.business.app.account.bean.LoginInfo;
import com.base.business.app.account.manager.AccountManager;
import com.selritro.busniess.login.service.TokenLogin;
import com.selritro.busniess.login.service.VisitorLogin;

/**
 * 自动登录分发器。
 *
 * <p>本类只做分发：本地没有当前登录信息时走游客判定（{@link VisitorLogin#judgeVisitor()}）；
 * 已登录且当前平台不为 0 时，用本地登录 Token 调用 {@link TokenLogin#loginWithToken(String, int)}。
 * 请求与落库由被调用方完成。
 */
public class AutoLogin {

    /**
     * 入口分发：根据本地账号状态决定走 Token 登录还是游客登录。
     *
     * @param context 上下文（用于读取本地账号信息）。
     */
    public static void autoLogin(Context context) {
        AccountManager accountInfo = AccountManager.getInstance(context);
        LoginInfo curLoginInfo = accountInfo.getCurLoginInfo();
        if (curLoginInfo == null) {
            judgeVisitor();
            return;
        }

        int platform = curLoginInfo.getPlatform();
        String token = accountInfo.getLoginToken();
        if (accountInfo.isLoggedIn() && platform != 0) {
            new TokenLogin().loginWithToken(token, accountInfo.getCurPlatform());
        }
    }

    public static void judgeVisitor() {
        new VisitorLogin().judgeVisitor();
    }
}
