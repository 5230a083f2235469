package com.selritro.busniess.login.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.base.business.app.account.bean.LoginInfo;
import com.selritro.Await;
import com.selritro.busniess.login.Accounts;
import com.selritro.busniess.login.listener.LoginListener;
import com.selritro.busniess.login.service.ThirdPartyRegister;
import com.selritro.shuibaobao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The check LoginManager runs before a visitor signs in with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class AccountCheckTest {
    private final AtomicReference<String> outcome = new AtomicReference<>();
    private final AccountCheck.LoginFlowCallback callback = new AccountCheck.LoginFlowCallback() {
        public void onPass() {
            outcome.set("pass");
        }

        public void onCancel() {
            outcome.set("cancel");
        }

        public void onConflict() {
            outcome.set("conflict");
        }

        public void onError() {
            outcome.set("error");
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        Accounts.restart();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void existingAccountAsksBeforeSwitching() throws Exception {
        final LoginInfo weChat = new LoginInfo();
        weChat.setPlatform(2);
        weChat.setUnionid("union-existing");
        weChat.setNickname("水友");
        new ThirdPartyRegister(activity).register(weChat, new LoginListener() {
            public void onLoginSuccess(LoginInfo loginInfo) {
                outcome.set("registered");
            }

            public void onLoginError(int platform, int code, String msg) {
                outcome.set(msg);
            }
        });
        Await.until(() -> outcome.get() != null);
        assertEquals("registered", outcome.getAndSet(null));

        new AccountCheck().checkAccount(activity, "union-existing", 2, callback);
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ap), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("conflict", outcome.get());
    }

    @Test
    public void newAccountPassesAndAFailedQueryEndsTheFlow() throws Exception {
        new AccountCheck().checkAccount(activity, "union-new", 2, callback);
        Await.until(() -> outcome.get() != null);
        assertEquals("pass", outcome.getAndSet(null));

        BackendServer.stop();
        try {
            new AccountCheck().checkAccount(activity, "union-new", 2, callback);
            Await.until(() -> outcome.get() != null);
        } finally {
            BackendServer.start();
        }
        assertEquals("error", outcome.get());
    }
}
