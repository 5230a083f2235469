package com.selritro.busniess.login.bean;

import java.io.Serializable;

/**
 * WeChat's /sns/userinfo reply (Gson; fields keep the JSON names).
 */
public class WeChatInfo implements Serializable {

    private String nickname;
    private String headimgurl;
    private String unionid;
    private int sex;    // 1 男 / 2 女 / 0 未知

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getSex() {
        return sex;
    }
}
