package com.selritro.busniess.login.service;

import com.base.business.app.account.bean.LoginInfo;
import com.base.business.app.account.bean.Oauth2AccessToken;
import com.base.business.http.ApiService;
import com.base.business.http.ServiceFactory;
import com.base.lib.common.utils.JsonParser;
import com.base.lib.common.utils.TextFilter;
import com.selritro.busniess.login.bean.WeChatInfo;
import com.selritro.busniess.login.listener.LoginListener;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class WeChatUserFetcher {
    private Oauth2AccessToken token;
    private LoginListener listener;

    public void fetch(final Oauth2AccessToken token, final LoginListener listener) {
        this.token = token;
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", this.token.getToken());
        params.put("openid", this.token.getUid());
        ServiceFactory.createSignedService(ApiService.class)
                .queryObservable("https://api.weixin.qq.com/sns/userinfo", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (WeChatUserFetcher.this.listener != null) {
                            WeChatUserFetcher.this.listener.onLoginError(2, -2, "");
                        }

                    }

                    @Override
                    public void onNext(Object t) {
                        String json = (String) t;
                        this.handleUserInfo(json);
                    }

                    public void handleUserInfo(String json) {
                        WeChatInfo weChatInfo = JsonParser.fromJson(json, WeChatInfo.class);
                        if (weChatInfo != null) {
                            String nickname = TextFilter.filter(weChatInfo.getNickname());
                            String headImgUrl = weChatInfo.getHeadimgurl();
                            String unionId = weChatInfo.getUnionid();
                            int sex = weChatInfo.getSex();
                            LoginInfo loginInfo = new LoginInfo();
                            loginInfo.setPlatform(2);
                            loginInfo.setOauthToken(token);
                            loginInfo.setSex(sex);
                            loginInfo.setNickname(nickname);
                            loginInfo.setFigureurl(headImgUrl);
                            loginInfo.setUnionid(unionId);
                            if (WeChatUserFetcher.this.listener != null) {
                                WeChatUserFetcher.this.listener.onLoginSuccess(loginInfo);
                            }

                        }
                    }
                });
    }
}
