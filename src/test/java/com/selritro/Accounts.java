package com.selritro;

import com.base.business.AppContext;
import com.base.business.app.account.bean.AccountInfo;
import com.base.business.app.account.bean.LoginInfo;
import com.base.business.app.account.manager.AccountManager;

import java.util.HashMap;
import java.util.Map;

/** Puts the app's account in a known state, as a login or logout leaves it (tests only). */
public class Accounts {

    /** A phone (platform 1) login with the given token, announced as event 2. */
    public static void logIn(String token) {
        Map<Integer, LoginInfo> logins = new HashMap<>();
        logins.put(1, new LoginInfo());
        AccountInfo info = new AccountInfo(logins, 1);
        info.setAccid("acc-" + token);
        info.setLoginToken(token);
        info.setOnLine(true);
        AccountManager.getInstance(AppContext.getContext()).updateAccountPlatform(info, 2);
    }

    /** No account, silently (the singleton outlives a test). */
    public static void logOut() {
        AccountManager.getInstance(AppContext.getContext()).updateAccount(null, null);
    }
}
