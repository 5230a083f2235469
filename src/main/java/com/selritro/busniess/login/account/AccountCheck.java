package com.selritro.busniess.login.account;

import android.app.Activity;
import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.common.view.dialog.UnlockDialogBuilder;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.selritro.shuibaobao.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录前账号存在检测（查询账号是否已存在）。
 *
 * <p>业务流程为：
 * <pre>
 *   1) queryAccountStatus(accountName, userType) 请求后端判断账号是否存在；
 *   2) 若存在，弹出提示对话框；
 *   3) 调用方通过 LoginFlowCallback 接收 onPass / onCancel / onConflict / onError 回调，
 *      决定后续走哪条登录流程或终止。
 * </pre>
 */
public class AccountCheck {

    /**
     * 账号检测结果回调接口。
     */
    public interface LoginFlowCallback {
        /** 检测通过：账号不存在，可继续原登录流程。 */
        void onPass();

        /** 用户取消：弹框后选择取消，终止登录。 */
        void onCancel();

        /** 账号已存在且在弹框中确认时回调，由调用方处理后续流程。 */
        void onConflict();

        /** 检测请求失败（网络错误或返回异常），登录终止。 */
        void onError();
    }

    /**
     * 发起账号检测入口。
     *
     * @param activity        调用方页面实例（用于显示弹框）。
     * @param accountName     当前登录账号名（如微信 unionid）。
     * @param userType        账号类型（与后端约定的 userType 值）。
     * @param callback        检测结果回调。
     */
    public void checkAccount(final Activity activity, String accountName, int userType, final LoginFlowCallback callback) {
        queryAccountStatus(accountName, userType, new AccountStatusCallback() {
            @Override
            public void onAccountFound() {
                if (!activity.isFinishing()) {
                    UnlockDialogBuilder.create(activity, activity.getString(R.string.ap), "", (
                            new UnlockDialogBuilder.ConfirmDialog() {
                                @Override
                                public void onConfirm(String tag) {
                                    AccountCheck.LoginFlowCallback account = callback;
                                    if (account != null) {
                                        account.onConflict();
                                    }

                                }

                                @Override
                                public void onCancel(String tag) {
                                    AccountCheck.LoginFlowCallback account = callback;
                                    if (account != null) {
                                        account.onCancel();
                                    }

                                }
                            })).show();
                }
            }

            @Override
            public void onAccountNotFound() {
                AccountCheck.LoginFlowCallback account = callback;
                if (account != null) {
                    account.onPass();
                }

            }

            @Override
            public void onQueryFailed() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public void queryAccountStatus(String accountName, int userType, final AccountStatusCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountname", accountName);
        params.put("usertype", String.valueOf(userType));
        HttpClient.postPhp(ApiUrls.loginNameExistUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    json = ParamEncryptor.decryptCode(json);

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if ("0".equals(jsonObject.optString("code"))) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                if (data.optBoolean("status")) {
                                    callback.onAccountFound();
                                } else {
                                    callback.onAccountNotFound();
                                }
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                callback.onQueryFailed();
            }

            @Override
            public void onError(String throwable) {
                callback.onQueryFailed();
            }
        });
    }

    public interface AccountStatusCallback {
        /** 账号不存在时回调。 */
        void onAccountNotFound();

        /** 账号已存在时回调。 */
        void onAccountFound();

        /** 请求失败或返回无法判定时回调。 */
        void onQueryFailed();
    }
}
