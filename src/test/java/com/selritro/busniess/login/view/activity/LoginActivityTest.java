package com.selritro.busniess.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.base.business.app.account.manager.AccountManager;
import com.base.business.app.manager.AppNotifier;
import com.base.business.app.result.AppEvent;
import com.base.business.utils.wechat.WxApi;
import com.selritro.Await;
import com.selritro.StartHarness;
import com.selritro.busniess.login.Accounts;
import com.selritro.busniess.nativeh5.view.activity.CommonH5Activity;
import com.selritro.shuibaobao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;

import backend.BackendServer;
import backend.LoginEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        Accounts.restart();
    }

    @Test
    public void smsCodeLogsInSavesTheAccountAndTellsTheApp() throws Exception {
        List<Activity> reached = StartHarness.launch();
        Activity main = reached.get(reached.size() - 1);
        LoginActivity.start(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        final List<Integer> events = new ArrayList<>();
        Observer observer = (o, event) -> events.add(((AppEvent) event).getResultCode());
        AppNotifier.getInstance().addObserver(observer);
        try {
            String mobile = "13800138000";
            type(login, R.id.login_phone, mobile);
            login.findViewById(R.id.login_send_code).performClick();
            Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            type(login, R.id.login_code, LoginEndpoints.smsCode(mobile));
            login.findViewById(R.id.login_submit).performClick();
            Await.until(login::isFinishing);
        } finally {
            AppNotifier.getInstance().deleteObserver(observer);
        }

        assertEquals(Collections.singletonList(2), events);
        AccountManager account = AccountManager.getInstance(login);
        assertTrue(account.isLoggedIn());
        assertEquals("13800138000", account.getMobile());
        assertEquals("138****8000", account.getNickname());
        String token = account.getLoginToken();
        Accounts.restart();
        assertEquals(token, AccountManager.getInstance(login).getLoginToken());
    }

    @Test
    public void loginAskedForByAPageOpensThatPage() throws Exception {
        String page = "https://localhost:18443/h5/medal.html";
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("login_from", 1).putExtra("url", page);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        String mobile = "13900139000";
        type(login, R.id.login_phone, mobile);
        login.findViewById(R.id.login_send_code).performClick();
        Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_code, LoginEndpoints.smsCode(mobile));
        login.findViewById(R.id.login_submit).performClick();
        Await.until(login::isFinishing);

        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("url"));
    }

    @Test
    public void emptyOrMalformedNumberIsRefused() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_send_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_phone, "1380013800");
        login.findViewById(R.id.login_send_code).performClick();
        Await.until(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginEndpoints.smsCode("1380013800"));
    }

    @Test
    public void wrongCodeDoesNotLogIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        String mobile = "13900139000";
        type(login, R.id.login_phone, mobile);
        login.findViewById(R.id.login_send_code).performClick();
        Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_code, LoginEndpoints.smsCode(mobile).equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_submit).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void sendingTheCodeWithTheServerUnreachableSaysSo() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_phone, "13900139000");
        BackendServer.stop();
        try {
            login.findViewById(R.id.login_send_code).performClick();
            Await.until(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void weChatLoginStopsWhereTheSdkFindsNoWeChat() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_wechat).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(WxApi.getInstance(login).isWxInstalled());
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance(login).isLoggedIn());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
