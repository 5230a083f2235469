package com.selritro.busniess.login.token;

import android.content.Context;

import com.base.business.app.account.bean.Oauth2AccessToken;
import com.base.lib.common.utils.JsonParser;

/**
 * The OAuth tokens of the third-party platforms, one JSON record per platform in the
 * "oauth_token" preferences. They are saved by the platform's callback activity (WeChat's
 * WXEntryActivity), which WeChat starts after the user signs in there; it is not in the app.
 */
public class TokenStore {

    /** The token saved for platform, or null when there is none. */
    public static Oauth2AccessToken loadToken(Context context, int platform) {
        String json = context.getSharedPreferences("oauth_token", Context.MODE_PRIVATE)
                .getString(String.valueOf(platform), "");
        return JsonParser.fromJson(json, Oauth2AccessToken.class);
    }
}
