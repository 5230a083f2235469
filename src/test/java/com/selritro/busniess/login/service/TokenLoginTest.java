package com.selritro.busniess.login.service;

import android.content.Context;

import com.base.business.app.account.manager.AccountManager;
import com.base.business.app.manager.AppNotifier;
import com.base.business.app.result.AppEvent;
import com.selritro.Await;
import com.selritro.busniess.login.Accounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import backend.BackendServer;
import backend.LoginEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Token re-login at the next start, as AutoLogin calls it, and the logout when it is refused. */
@RunWith(RobolectricTestRunner.class)
public class TokenLoginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> events = new ArrayList<>();
    private final Observer observer = (o, event) -> events.add(((AppEvent) event).getResultCode());

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        Accounts.restart();
        AppNotifier.getInstance().addObserver(observer);
    }

    @After
    public void tearDown() {
        AppNotifier.getInstance().deleteObserver(observer);
    }

    /** An SMS login with no listener: its result is saved all the same. */
    private void logIn(final String mobile) throws Exception {
        PhoneLogin phoneLogin = new PhoneLogin(context, null);
        phoneLogin.sendSmsCode(mobile, "1");
        Await.until(() -> LoginEndpoints.smsCode(mobile) != null);
        phoneLogin.registerWithSms(mobile, LoginEndpoints.smsCode(mobile), "", "0");
        Await.until(() -> events.contains(2));
        Accounts.restart();
    }

    @Test
    public void nextStartRenewsTheSavedToken() throws Exception {
        logIn("13700137000");
        AccountManager account = AccountManager.getInstance(context);
        String saved = account.getLoginToken();
        assertTrue(account.isLoggedIn());

        new TokenLogin().loginWithToken(account.getLoginToken(), account.getCurPlatform());
        Await.until(() -> events.contains(3));

        assertTrue(account.isLoggedIn());
        assertNotEquals(saved, account.getLoginToken());
        Accounts.restart();
        assertEquals(account.getLoginToken(), AccountManager.getInstance(context).getLoginToken());
    }

    @Test
    public void refusedTokenLogsOut() throws Exception {
        logIn("13700137001");
        AccountManager account = AccountManager.getInstance(context);
        String saved = account.getLoginToken();
        new TokenLogin().loginWithToken(saved, account.getCurPlatform());
        Await.until(() -> events.contains(3));

        // the token was replaced at the last start: the backend no longer knows it
        new TokenLogin().loginWithToken(saved, account.getCurPlatform());
        Await.until(() -> events.contains(6));

        assertFalse(account.isLoggedIn());
        assertEquals("", account.getLoginToken());
        Accounts.restart();
        assertFalse(AccountManager.getInstance(context).isLoggedIn());
    }
}
