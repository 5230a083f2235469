package com.base.business.app.info;

import android.content.Context;

import com.selritro.shuibaobao.R;

/**
 * The channel this build was published on.
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        return context.getString(R.string.bk);
    }
}
