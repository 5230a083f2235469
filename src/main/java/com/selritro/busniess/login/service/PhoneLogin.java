package com.selritro.busniess.login.service;

import android.content.Context;
import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.app.info.AppConfig;
import com.base.business.app.result.AppEvent;
import com.base.business.common.utils.ToastUtils;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.base.lib.common.utils.JsonParser;
import com.selritro.busniess.login.LoginCallbacks;
import com.selritro.busniess.login.bean.LoginOptions;
import com.selritro.busniess.login.bean.LoginResponseInfo;
import com.selritro.shuibaobao.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 手机号登录服务。
 *
 * <p>包含：
 * <ul>
 *     <li>{@link #sendSmsCode(String, String)}：向后端发送短信验证码，结果通过 {@link LoginCallbacks.SmsCallback} 回调。</li>
 *     <li>{@link #registerWithSms(String, String, String, String)}：提交手机号与验证码。</li>
 *     <li>{@link #loginWithSms(String, String, int)}：绑定手机号接口。</li>
 * </ul>
 *
 * <p>服务端响应成功后先保存登录结果，再由 {@code listener} 通知上层。
 */
public class PhoneLogin extends LoginResultHandler {
    private Context context;
    private LoginCallbacks.SmsCallback listener;

    public PhoneLogin(Context context, LoginCallbacks.SmsCallback smsCallback) {
        this.context = context;
        this.listener = smsCallback;
    }

    /** 向后端发送短信验证码。 */
    public void sendSmsCode(final String mobile, final String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile_num", mobile);
        params.put("type", type);
        HttpClient.postPhp(ApiUrls.loginBaseUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        json = ParamEncryptor.decryptCode(json);
                        JSONObject jsonObject = new JSONObject(json);
                        String message = jsonObject.optString("message");
                        String code = jsonObject.optString("code");
                        if ("0".equals(code)) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            ToastUtils.show(message);
                        } else if (listener != null) {
                            listener.onFailure(code, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(String throwable) {
                if (listener != null) {
                    listener.onFailure("", context.getString(R.string.ir));
                }
            }
        });
    }

    /** 提交手机号 + 验证码，成功后保存登录结果。 */
    public void registerWithSms(final String mobile, final String code, final String password, final String confirmPassword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile_num", mobile);
        params.put("sms_code", code);
        params.put("rid", password);
        params.put("from_visitor", AppConfig.getTouristFlag());
        params.put("re_register_confirm", confirmPassword);
        params.put("invitecode", AppConfig.getInviteCode());
        params.put("from", AppConfig.getInstallFrom());
        params.putAll(buildDeviceParams());
        HttpClient.postPhp(ApiUrls.loginMessageUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    json = ParamEncryptor.decryptCode(json);
                    LoginResponseInfo responseInfo = JsonParser.fromJson(json, LoginResponseInfo.class);
                    if (responseInfo != null) {
                        if ("0".equals(responseInfo.getCode())) {
                            handleLoginResponse(responseInfo, 1);
                            if (listener != null) {
                                listener.onVerified();
                            }
                        } else if (listener != null) {
                            listener.onFailure(responseInfo.getCode(), responseInfo.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(String throwable) {
                if (listener != null) {
                    listener.onFailure("", context.getString(R.string.ir));
                }
            }
        });
    }

    /** 手机号 + 验证码绑定手机号接口。 */
    public void loginWithSms(final String mobile, final String code, final int loginType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lt", AppConfig.getAccountInfo());
        params.put("mobile_num", mobile);
        params.put("sms_code", code);
        params.put("from_visitor", AppConfig.getTouristFlag());
        params.put("invitecode", AppConfig.getInviteCode());
        params.put("from", AppConfig.getInstallFrom());
        HttpClient.postPhp(ApiUrls.bindMobileUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    result = ParamEncryptor.decryptCode(result);
                    LoginResponseInfo responseInfo = JsonParser.fromJson(result, LoginResponseInfo.class);
                    if (responseInfo != null) {
                        if ("0".equals(responseInfo.getCode())) {
                            AppEvent resultEvent = new AppEvent();
                            resultEvent.setResultCode(12);
                            applyLoginResult(context, responseInfo, loginType, resultEvent);
                            if (listener != null) {
                                listener.onVerified();
                            }
                        } else if (listener != null) {
                            listener.onFailure(responseInfo.getCode(), responseInfo.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(String throwable) {
                if (listener != null) {
                    listener.onFailure("", context.getString(R.string.ir));
                }
            }
        });
    }

    private void handleLoginResponse(LoginResponseInfo data, int loginType) {
        if (data.getData() != null) {
            LoginOptions options = (new LoginOptions.Builder()).setKeepSession(true).build();
            super.saveLoginResult(this.context, data, loginType, false, options);
        }
    }
}
