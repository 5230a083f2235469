package android.support.shadow.nativead;

import android.app.Activity;
import android.app.Application;
import android.support.shadow.activity.AdvLandingPageActivity;
import android.support.shadow.vast.VastAd;
import android.support.shadow.vast.VastAdParser;
import android.view.View;

import com.selritro.Await;
import com.selritro.BackendAds;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A DSP ad as a page of the video player (VAST): its tracking URLs and its click. */
@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {

    /** The VAST tracking reports received so far, by event. */
    private static List<String> vastEvents() {
        List<String> events = new ArrayList<>();
        for (Map<String, String> report : AdReportEndpoints.received("/ad/report/vast")) {
            events.add(report.get("event"));
        }
        return events;
    }

    @Test
    public void playedAndTappedAdPageSendsItsTrackingAndOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as ShakeVideoInserter turns the slot's ad into a page
        VastAd ad = new VastAdParser().fromNewsEntity(BackendAds.dsp("dsp-1001"));
        View page = new View(Robolectric.buildActivity(Activity.class).setup().get());

        AdEventReporter.dispatchEvent("creativeView", ad, page);
        AdEventReporter.dispatchEvent("firstQuartile", ad, page);
        AdEventReporter.dispatchEvent("midpoint", ad, page);
        ad.setDownX(120);
        ad.setDownY(300);
        AdEventReporter.dispatchClick(page, ad);

        assertEquals(AdvLandingPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Await.until(() -> vastEvents().size() == 4);
        assertTrue(vastEvents().containsAll(Arrays.asList("creativeView", "firstQuartile", "midpoint", "click")));
        for (Map<String, String> report : AdReportEndpoints.received("/ad/report/vast")) {
            if ("click".equals(report.get("event"))) {
                // no up point: the finger went up where it came down
                assertEquals("120 300 120 300", report.get("down_x") + " " + report.get("down_y") + " "
                        + report.get("up_x") + " " + report.get("up_y"));
            } else if ("creativeView".equals(report.get("event"))) {
                assertTrue(report.get("ts"), Long.parseLong(report.get("ts")) > 0);
            }
        }
    }
}
