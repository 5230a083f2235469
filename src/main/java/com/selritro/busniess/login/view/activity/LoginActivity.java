package com.selritro.busniess.login.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.base.business.app.account.bean.LoginInfo;
import com.base.business.app.base.BaseActivity;
import com.base.business.common.utils.ToastUtils;
import com.base.lib.common.utils.ActivityUtils;
import com.selritro.busniess.login.LoginCallbacks;
import com.selritro.busniess.login.listener.LoginListener;
import com.selritro.busniess.login.manager.LoginManager;
import com.selritro.busniess.login.service.PhoneLogin;
import com.selritro.busniess.nativeh5.helper.NavigationHelper;
import com.selritro.shuibaobao.R;

/**
 * The login screen: phone number and SMS code, or WeChat; it closes once logged in. Callers may
 * pass "login_from" (1 with "url": the page that asked for login; 3..6: the gated pages of
 * NavigationHelper).
 */
public class LoginActivity extends BaseActivity implements LoginCallbacks.SmsCallback, LoginListener {
    /** PhoneLogin.sendSmsCode type of a login code. */
    private static final String SMS_TYPE_LOGIN = "1";

    private EditText phoneView;
    private EditText codeView;
    private PhoneLogin phoneLogin;

    public static void start(Context context) {
        ActivityUtils.startActivity(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneView = findViewById(R.id.login_phone);
        codeView = findViewById(R.id.login_code);
        phoneLogin = new PhoneLogin(this, this);
        findViewById(R.id.login_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phoneView.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.show(R.string.login_phone_empty);
                    return;
                }
                phoneLogin.sendSmsCode(mobile, SMS_TYPE_LOGIN);
            }
        });
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phoneView.getText().toString().trim();
                String code = codeView.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.show(R.string.login_phone_empty);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(R.string.login_code_empty);
                } else {
                    phoneLogin.registerWithSms(mobile, code, "", "0");
                }
            }
        });
        findViewById(R.id.login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().login(LoginActivity.this, 2, LoginActivity.this);
            }
        });
    }

    /** The code was sent: the user types it next. */
    @Override
    public void onSuccess() {
        codeView.requestFocus();
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onVerified() {
        goOn();
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        goOn();
    }

    /** Logged in: opens what sent the user here ("login_from"), then closes. */
    private void goOn() {
        switch (getIntent().getIntExtra("login_from", 0)) {
            case 1:
                NavigationHelper.openUrlOrLogin(this, getIntent().getStringExtra("url"));
                break;
            case 3:
                NavigationHelper.openPrimaryPage(this);
                break;
            case 4:
                NavigationHelper.openSecondaryPage(this);
                break;
            case 5:
                NavigationHelper.openPreloadingPage(this);
                break;
            case 6:
                NavigationHelper.openSpecialPage(this);
                break;
        }
        finish();
    }

    @Override
    public void onLoginError(int platform, int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }
}
