package android.support.shadow.web;

import android.app.Activity;
import android.webkit.WebView;

import com.selritro.Await;
import com.selritro.BackendAds;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.AdReportEndpoints;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 "big challenge" page asks its ad slot through the controller of its WebView. */
@RunWith(RobolectricTestRunner.class)
public class AdWebControllerTest {

    @Test
    public void pagesAdRequestIsAnsweredThroughItsCallback() throws Exception {
        BackendAds.startBackend();
        WebView webView = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
        AdWebController controller = new AdWebController(webView);
        controller.setUrl("https://localhost:18443/h5/challenge.html");

        controller.handleBigChallenge(new JSONObject("{\"callback\": \"onAd\", \"params\": {\"position\": \"challenge_big\", \"index\": 1}}"));

        Await.until(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        // an ad of the DSP (the slot's built-in plan), with its title and picture
        assertTrue(answer, answer.startsWith("javascript:onAd( "));
        JSONObject ad = new JSONObject(answer.substring("javascript:onAd( ".length(), answer.length() - 2));
        assertTrue(ad.getString("title").length() > 0);
        assertTrue(ad.getString("smallImage"), ad.getString("smallImage").startsWith("https://localhost:18443/ad/img/dsp"));
        // its insert report
        Await.until(() -> !AdReportEndpoints.received("/ad/report/dsp/show").isEmpty());
    }
}
