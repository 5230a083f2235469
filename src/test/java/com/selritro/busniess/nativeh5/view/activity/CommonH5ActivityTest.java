package com.selritro.busniess.nativeh5.view.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selritro.Views;
import com.selritro.busniess.nativeh5.dsbridge.JsApi;
import com.selritro.common.view.widget.TitleBar;
import com.selritro.shuibaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonH5ActivityTest {

    private ActivityController<CommonH5Activity> open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonH5Activity.class)
                .putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(CommonH5Activity.class, intent).setup();
    }

    @Test
    public void opensTheUrlUnderItsTitleAndGoesBackThroughHistory() {
        String url = "https://localhost:18443/h5/wallet.html";
        ActivityController<CommonH5Activity> controller = open(url, "我的钱包");
        CommonH5Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        ShadowWebView page = shadowOf(Views.find(root, WebView.class));
        TitleBar titleBar = Views.find(root, TitleBar.class);

        assertEquals(url, page.getLastLoadedUrl());
        assertTrue(page.getJavascriptInterface(JsApi.NAME) instanceof JsApi);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertEquals("我的钱包", ((TextView) titleBar.findViewById(R.id.title_bar_title)).getText().toString());

        page.setCanGoBack(true);
        titleBar.findViewById(R.id.title_bar_left).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        page.setCanGoBack(false);
        titleBar.findViewById(R.id.title_bar_left).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void fullScreenUrlHidesTheTitleBar() {
        ActivityController<CommonH5Activity> controller =
                open("https://localhost:18443/h5/medal.html?isfullscreen=1&isstatusbar=1", null);
        View root = controller.get().getWindow().getDecorView();
        assertEquals(View.GONE, Views.find(root, TitleBar.class).getVisibility());
        controller.destroy();
    }
}
