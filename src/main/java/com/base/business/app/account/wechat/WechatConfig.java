/*
 * Copies three string resources into public static fields; until init runs with a context they
 * stay empty strings, so init has to come before any read.
 */
package com.base.business.app.account.wechat;

import android.content.Context;
import android.content.res.Resources;

import com.base.business.ResourceIds;

public class WechatConfig {

    public static String wxAppId = "";
    public static String wxAppSecret = "";
    public static String wxMiniProId = "";

    public static void init(Context context) {
        Resources resources = context.getResources();
        wxAppId = resources.getString(ResourceIds.string.wx_app_id);
        wxAppSecret = resources.getString(ResourceIds.string.wx_app_secret);
        wxMiniProId = resources.getString(ResourceIds.string.wx_bdd_minipro_id);
    }
}
