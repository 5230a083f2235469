package android.support.shadow.download;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.shadow.activity.AdvLandingPageActivity;
import android.support.shadow.adtrack.AdDownloadListener;
import android.support.shadow.adtrack.DownloadListenerFactory;
import android.support.shadow.download.service.AppDownloadHandlerService;
import android.support.shadow.request.AdClickListener;
import android.view.View;
import android.widget.TextView;

import com.qq.e.ads.nativ.AppStatusAd;
import com.selritro.Await;
import com.selritro.BackendAds;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.AdReportEndpoints;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An ad's app downloaded from the backend stand-in, into the installer, with its notification and reports. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The landing page a click on the ad in the feed opens. */
    static AdvLandingPageActivity openPage(Application app, NewsEntity ad) {
        View card = new View(app);
        new AdClickListener(card, ad, null).onClick(card);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AdvLandingPageActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(AdvLandingPageActivity.class, page).setup().get();
    }

    static Intent awaitInstaller(Application app) throws Exception {
        final Intent[] installer = new Intent[1];
        Await.until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_INSTALL_PACKAGE.equals(next.getAction())) {
                installer[0] = next;
            }
            return installer[0] != null;
        });
        return installer[0];
    }

    private Notification downloadNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** The DSP download monitor's events (form field Status) so far. */
    static List<String> downloadReports() {
        List<String> statuses = new ArrayList<>();
        for (Map<String, String> report : AdReportEndpoints.received("/ad/report/dsp/download")) {
            statuses.add(report.get("Status"));
        }
        return statuses;
    }

    /** The download ad's page, its bar tapped: the app is downloaded and handed to the installer. */
    static AdvLandingPageActivity downloadFromTheAdBar(Application app) throws Exception {
        AdvLandingPageActivity page = openPage(app, BackendAds.dsp("dsp-1002"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cg).getVisibility());
        page.findViewById(R.id.cg).performClick();
        Intent installer = awaitInstaller(app);
        assertEquals("content://com.selritro.shuibaobao.fileprovider/ad_download/", installer.getData().toString().replaceAll("[^/]*$", ""));
        return page;
    }

    @Test
    public void adBarDownloadsTheAppAndOffersToInstallIt() throws Exception {
        AdvLandingPageActivity page = downloadFromTheAdBar(app);

        TextView bar = page.findViewById(R.id.ci);
        Await.until(() -> bar.getText().toString().endsWith("立即安装"));
        // download started, finished, install started
        Await.until(() -> downloadReports().containsAll(Arrays.asList("1", "2", "4")));
        // The finished download's notification installs when tapped.
        Intent tap = shadowOf(downloadNotification().contentIntent).getSavedIntent();
        assertEquals(AppDownloadHandlerService.ACTION_INSTALL, tap.getAction());
        Robolectric.buildService(AppDownloadHandlerService.class, tap).create().startCommand(0, 1);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** A union app ad's download that fails once and is tried again: its finish is still reported. */
    @Test
    public void unionAppDownloadRetriedAfterAFailureReportsItsFinish() throws Exception {
        BackendServer.start();
        AppStatusAd ad = new AppStatusAd(app);
        AdDownloadListener<AppStatusAd> listener =
                DownloadListenerFactory.getInstance().create(ad, "com.example.lemonwater", "batch", "pos", "retried-ad");
        for (int status : new int[]{4, 16, 4, 8}) {
            ad.status = status;
            listener.onADStatusChanged();
        }
        final List<String> paths = new ArrayList<>();
        Await.until(() -> {
            paths.clear();
            for (Map<String, String> report : AdReportEndpoints.received("/apppubliclogs/sdkdownload")) {
                if ("retried-ad".equals(report.get("ad_id"))) {
                    paths.add(report.get("followpath"));
                }
            }
            return paths.size() >= 3;
        });
        assertTrue(paths.containsAll(Arrays.asList("1001", "1002", "1003")));
    }
}
