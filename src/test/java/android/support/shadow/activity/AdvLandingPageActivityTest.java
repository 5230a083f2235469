package android.support.shadow.activity;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.shadow.download.service.AppDownloadHandlerService;
import android.support.shadow.request.AdClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selritro.Await;
import com.selritro.BackendAds;
import com.selritro.shuibaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An ad's landing page: its page under its title bar; the file the page downloads goes to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AdvLandingPageActivityTest {

    @Test
    public void pageLoadsAndTheFileItDownloadsGoesToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View card = new View(app);
        new AdClickListener(card, BackendAds.dsp("dsp-1001"), null).onClick(card);
        AdvLandingPageActivity page = Robolectric.buildActivity(AdvLandingPageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.tj)).getChildAt(0);
        assertEquals("https://localhost:18443/ad/landing/dsp1.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.os).getVisibility());

        shadowOf(webView).getDownloadListener().onDownloadStart("https://localhost:18443/ad/apk/lemonwater.apk",
                "", "", "application/vnd.android.package-archive", 746);

        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installer.getAction());
        assertEquals("content://com.selritro.shuibaobao.fileprovider/ad_download/DFTTDownloads/lemonwater.apk",
                installer.getData().toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(AppDownloadHandlerService.ACTION_INSTALL,
                shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent().getAction());
    }
}
