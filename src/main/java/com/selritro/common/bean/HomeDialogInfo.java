package com.selritro.common.bean;

import java.io.Serializable;

/**
 * One home-dialog entry of the polling config's popup_keep_walking list. Fields and accessors keep
 * the snake_case JSON names; every value is held as a String.
 */
public class HomeDialogInfo implements Serializable {

    private String id;
    private String img;           // 弹窗图片
    private String url;           // 点击跳转地址
    private String popup_type;    // 1 每次 / 2 每天一次 / 3 每天num次
    private String num;
    private String open_type;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getPopup_type() {
        return popup_type;
    }

    public String getNum() {
        return num;
    }

    public String getOpen_type() {
        return open_type;
    }
}
