package com.selritro.busniess.login.service;

import android.content.Context;

import com.base.business.app.account.bean.AccountInfo;
import com.base.business.app.account.bean.LoginInfo;
import com.base.business.app.account.manager.AccountManager;
import com.base.business.app.info.AppConfig;
import com.base.business.app.result.AppEvent;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.utils.NumberUtils;
import com.selritro.busniess.login.bean.LoginOptions;
import com.selritro.busniess.login.bean.LoginResponseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录结果处理基类：登录成功后把接口返回的 {@link LoginResponseInfo} 构建为 {@link AccountInfo}，
 * 交给 {@link AccountManager#updateAccount} 写入本地。
 */
public class LoginResultHandler {

    protected void saveLoginResult(Context context, LoginResponseInfo result, int loginType, boolean isTokenFlow, LoginOptions options) {
        if (context != null && result != null && options != null) {
            AppEvent event = new AppEvent();
            if (loginType == 0) {
                event.setResultCode(18);
            } else if (isTokenFlow) {
                event.setResultCode(3);
            } else {
                event.setResultCode(2);
            }

            applyLoginResult(context, result, loginType, event);
        }
    }

    /**
     * 将解析后的登录响应构建为 {@link AccountInfo} 并写入本地账号存储。
     *
     * @param context   上下文，用于取得账号管理器。
     * @param result    接口返回的登录响应。
     * @param loginType 登录方式：0 游客 / 1 短信 / 2 微信。
     * @param event     业务事件（包含 resultCode）。
     */
    public void applyLoginResult(Context context, LoginResponseInfo result, int loginType, AppEvent event) {
        LoginResponseInfo.DataBean data = result.getData();
        if (data == null) {
            return;
        }

        LoginResponseInfo.DataBean.UserinfoBean userinfoBean = data.getUserinfo();
        if (userinfoBean == null) {
            return;
        }

        List<LoginResponseInfo.DataBean.UserinfoBean.InfoBean> infoBeans = userinfoBean.getInfo();
        Map<Integer, LoginInfo> loginInfoMap = new HashMap<Integer, LoginInfo>();
        if (infoBeans != null) {
            for (LoginResponseInfo.DataBean.UserinfoBean.InfoBean infoBean : infoBeans) {
                int sex = NumberUtils.toInt(infoBean.getSex());
                int type = NumberUtils.toInt(infoBean.getUsertype());
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setNickname(infoBean.getNickname());
                loginInfo.setFigureurl(infoBean.getFigureurl());
                loginInfo.setAccount(infoBean.getAccountname());
                loginInfo.setSex(sex);
                loginInfo.setPlatform(type);
                loginInfo.setRegDate(infoBean.getCreatetime());
                loginInfoMap.put(type, loginInfo);
            }
        }

        // 构造新的登录账号对象。
        AccountInfo accountInfo = new AccountInfo(loginInfoMap, loginType);
        accountInfo.setOnLine(true);
        accountInfo.setLoginToken(data.getLogin_token());
        accountInfo.setTsid(data.getTsid());
        accountInfo.setInviteCode(data.getInvite_code());
        accountInfo.setAccid(userinfoBean.getAccid());
        accountInfo.setMid(userinfoBean.getMid());
        accountInfo.setMobile(userinfoBean.getMobile());
        accountInfo.setVip("1".equals(userinfoBean.getVip()));

        // have_invited 为 "1" 时标记已邀请，并清除本地保存的安装邀请信息。
        if ("1".equals(data.getHave_invited())) {
            accountInfo.setHaveInvited(true);
            AppPrefs.putString("share_install_invite_code", (String) null);
            AppPrefs.putString("share_install_from", (String) null);
        } else {
            accountInfo.setHaveInvited(false);
        }

        AccountManager.getInstance(context).updateAccount(accountInfo, event);
    }

    /**
     * 组装登录接口公共的设备参数。
     */
    protected Map<String, String> buildDeviceParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("laststat", AppConfig.getLastStat());
        params.put("thisstat", AppConfig.getThisStat());
        params.put("appinfo", AppConfig.getAppInfo());
        params.put("smdeviceid", AppConfig.getSmDeviceId());
        params.put("appinfolist", AppConfig.getAppInfoList());
        params.put("startingprogram", AppConfig.getStartingProgram());
        params.put("installtime", AppConfig.getInstallTime());
        params.put("device_restart", AppConfig.getRestartDate());
        params.put("open_password", AppConfig.getLockScreenPassword());
        return params;
    }
}
