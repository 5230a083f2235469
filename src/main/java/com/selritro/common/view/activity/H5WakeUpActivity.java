/*
 * Receives a deep-link intent and checks that its scheme and encoded path match the app's
 * configured H5 link. It then hands the target url, plus its other query parameters, to
 * RouterUtils for navigation. The activity shows nothing and closes right away.
 */
package com.selritro.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.business.app.base.BaseActivity;
import com.base.business.app.manager.CurrentActivityHolder;
import com.base.lib.common.util.UrlUtils;
import com.selritro.common.router.RouterUtils;
import com.selritro.shuibaobao.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * H5跳转拦截
 */
public class H5WakeUpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as the current activity before dispatching, so the holder points at this live
        // activity while routing runs.
        CurrentActivityHolder.setCurrentActivity(this);
        Intent intent = getIntent();
        dispatchWakeUpIntent(intent, this);
        // Finished at once, so this activity only forwards the link and leaves the stack.
        finish();
    }

    /**
     * Public and static, so any caller with an intent and a context can reuse the same parsing. It
     * returns silently on a null intent, missing data, another scheme or another path.
     */
    public static void dispatchWakeUpIntent(Intent intent, Context context) {
        if (intent == null) {
            return;
        }
        String scheme = intent.getScheme();
        String appScheme = context.getString(R.string.app_scheme);
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        if (appScheme.equals(scheme)) {
            String encodePath = uri.getEncodedPath();
            if (context.getString(R.string.H5_PATH).equals(encodePath)) {
                Map<String, String> mapParam = new HashMap<>();
                Set<String> queryNames = uri.getQueryParameterNames();
                String urlParam = "";
                // For ?url=X&id=5&from=a this builds mapParam {id=5, from=a} and urlParam
                // "id=5&from=a&", in the set's iteration order. The url parameter itself is
                // skipped.
                for (String name : queryNames) {
                    if ("url".equals(name)) {
                        continue;
                    }
                    mapParam.put(name, uri.getQueryParameter(name));
                    urlParam = urlParam + name + "=" + uri.getQueryParameter(name) + "&";
                }
                String url = uri.getQueryParameter("url");
                // The url is only rewritten when both a url and at least one extra parameter
                // exist; otherwise it goes to the router as read.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(urlParam)) {
                    // Strips the trailing ampersand, so "id=5&from=a&" becomes "id=5&from=a".
                    if (urlParam.length() > 1 && urlParam.endsWith("&")) {
                        urlParam = urlParam.substring(0, urlParam.length() - 1);
                    }
                    url = UrlUtils.appendParams(url, urlParam);
                }
                RouterUtils.navigate(context, url, mapParam);
            }
        }
    }
}
