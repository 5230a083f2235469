package com.selritro.busniess.login.service;

import android.content.Context;
import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.AppContext;
import com.base.business.app.info.AppConfig;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.base.lib.common.utils.JsonParser;
import com.selritro.busniess.login.bean.LoginOptions;
import com.selritro.busniess.login.bean.LoginResponseInfo;
import com.selritro.busniess.main.popup.MainDialogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 游客登录服务：本地有游客 Token 且尚未判定过时，调用后端取得游客态用户。
 *
 * <p>构造时若 {@link MainDialogManager} 需要等待游客判定，则在接口返回后调用
 * {@link MainDialogManager#requestNewUserDialog()}。
 */
public class VisitorLogin extends LoginResultHandler {
    private Context context;
    private boolean needsRelease;

    public VisitorLogin() {
        this.context = AppContext.getContext();
        needsRelease = MainDialogManager.getInstance().needsVisitorJudge();
    }

    public void judgeVisitor() {
        //已经判定过不需要再进行判定
        if (AppPrefs.getBoolean("key_is_judged_visitor", false)) {
            return;
        }

        String visitorToken = AppConfig.getVisitorToken();
        if (!TextUtils.isEmpty(visitorToken) && !"null".equals(visitorToken)) {
            Map<String, String> params = new HashMap<String, String>(buildDeviceParams());
            HttpClient.postPhp(ApiUrls.visitorLoginUrl, params, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    if (TextUtils.isEmpty(json)) {
                        releaseMain();
                    } else {
                        json = ParamEncryptor.decryptCode(json);
                        LoginResponseInfo data = JsonParser.fromJson(json, LoginResponseInfo.class);
                        if (data != null) {
                            if ("0".equals(data.getCode())) {
                                handleVisitorResponse(data);
                            } else if ("10".equals(data.getCode()) || "6".equals(data.getCode())) {
                                // code 为 10 或 6 时同样标记为已判定。
                                AppPrefs.putBoolean("key_is_judged_visitor", true);
                            }
                        }
                        releaseMain();
                    }
                }

                @Override
                public void onError(String throwable) {
                    releaseMain();
                }
            });
        } else {
            releaseMain();
        }
    }

    /** 成功落账号 + 写标志位。 */
    private void handleVisitorResponse(LoginResponseInfo result) {
        if (result.getData() != null) {
            LoginOptions options = (new LoginOptions.Builder()).setKeepSession(false).build();
            super.saveLoginResult(this.context, result, 0, false, options);
            AppPrefs.putBoolean("key_is_judged_visitor", true);
        }
    }

    /** 构造时记录的条件成立时，通知 MainDialogManager。 */
    private void releaseMain() {
        if (needsRelease) {
            MainDialogManager.getInstance().requestNewUserDialog();
        }
    }
}
