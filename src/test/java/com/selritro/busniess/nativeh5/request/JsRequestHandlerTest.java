package com.selritro.busniess.nativeh5.request;

import android.webkit.WebView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.Accounts;
import com.selritro.Await;
import com.selritro.Views;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.busniess.nativeh5.dsbridge.JsApi;
import com.selritro.busniess.taskcenter.TaskCenterPage;
import com.selritro.shuibaobao.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The task centre page's requests through the JS bridge, made as the page's script makes them. */
@RunWith(RobolectricTestRunner.class)
public class JsRequestHandlerTest {
    private ActivityController<MainActivity> controller;
    private ShadowWebView page;
    private JsApi bridge;

    @Before
    public void openTaskCentre() throws Exception {
        BackendServer.start();
        // The polling answer's protocol_validates_domain: the stand-in's pages and API are on localhost.
        AppPrefs.putString("polling_protocol_validates_domain", "[\"localhost\"]");
        Accounts.logIn("tok-js");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_make_money).performClick();
        WebView webView = Views.find(Views.find(controller.get().getWindow().getDecorView(),
                TaskCenterPage.class), WebView.class);
        page = shadowOf(webView);
        bridge = (JsApi) page.getJavascriptInterface(JsApi.NAME);
    }

    @After
    public void close() {
        controller.destroy();
        Accounts.logOut();
    }

    private String call(String url) throws Exception {
        JSONObject request = new JSONObject().put("callback", "onSignIn").put("params", new JSONObject()
                .put("url", url).put("params", "{\"lt\":\"__lt__\"}"));
        bridge.sendRequest(request.toString());
        Await.until(() -> page.getLastEvaluatedJavascript() != null);
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void requestToAnAllowedHostReachesTheBackendWithPlaceholdersFilled() throws Exception {
        String script = call("https://localhost:18443/h5/api/sign_in");

        String prefix = "window[\"onSignIn\"] && window[\"onSignIn\"](";
        JSONObject result = new JSONObject(script.substring(prefix.length(), script.length() - 1));
        assertEquals(0, result.getInt("code"));
        assertEquals("tok-js", result.getJSONObject("data").getString("user"));
        assertEquals(1, result.getJSONObject("data").getInt("days"));
    }

    @Test
    public void requestToAnotherHostIsRefused() throws Exception {
        assertEquals("window[\"onSignIn\"] && window[\"onSignIn\"](null, \"接口host不在白名单内\")",
                call("https://example.org/h5/api/sign_in"));
    }
}
