package android.support.shadow.download;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.selritro.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** An app that an ad's download brought is installed: the ad's monitor hears of it. */
@RunWith(RobolectricTestRunner.class)
public class InstalledTrackTest {

    @Test
    public void installedAppIsReportedInstalledAndActive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdDownloadTest.downloadFromTheAdBar(app);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.selritro.lemonwater", null)));

        // install finished, app active
        Await.until(() -> AdDownloadTest.downloadReports().containsAll(Arrays.asList("3", "5")));
    }
}
