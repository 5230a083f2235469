package android.support.shadow.web;

import android.app.Activity;
import android.support.shadow.activity.AdvLandingPageActivity;
import android.webkit.WebView;

import com.selritro.Await;
import com.selritro.StartHarness;
import com.selritro.Views;
import com.selritro.busniess.nativeh5.dsbridge.JsApi;
import com.selritro.busniess.taskcenter.TaskCenterPage;
import com.selritro.shuibaobao.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.AdReportEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An H5 page of a tab asks its ad slot through the page's bridge, which hands it to its WebView's controller. */
@RunWith(RobolectricTestRunner.class)
public class AdWebControllerTest {

    @Test
    public void tabPageGetsItsAdThroughItsCallbackAndReportsItsExposeAndClick() throws Exception {
        List<Activity> reached = StartHarness.launch();
        Activity main = reached.get(reached.size() - 1);
        main.findViewById(R.id.tab_make_money).performClick();
        WebView webView = Views.find(Views.find(main.getWindow().getDecorView(), TaskCenterPage.class), WebView.class);
        JsApi bridge = (JsApi) shadowOf(webView).getJavascriptInterface(JsApi.NAME);

        bridge.handleBigChallenge("{\"callback\": \"onChallengeAd\", \"params\": {\"position\": \"challenge_big\", \"index\": 2}}");

        Await.until(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith("javascript:onChallengeAd( "));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        // an ad of the DSP, with its title and picture
        JSONObject ad = new JSONObject(answer.substring("javascript:onChallengeAd( ".length(), answer.length() - 2));
        assertTrue(ad.getString("title").length() > 0);
        assertTrue(ad.getString("smallImage"), ad.getString("smallImage").startsWith("https://localhost:18443/ad/img/dsp"));
        // its insert report
        Await.until(() -> !AdReportEndpoints.received("/ad/report/dsp/show").isEmpty());

        String shown = "{\"params\": {\"position\": \"challenge_big\", \"rowkey\": " + JSONObject.quote(ad.getString("rowkey")) + "}}";
        int inviews = AdReportEndpoints.received("/ad/report/dsp/inview").size();
        bridge.handleExpose(shown);
        Await.until(() -> AdReportEndpoints.received("/ad/report/dsp/inview").size() > inviews);

        bridge.handleClick(shown);
        Await.until(() -> !AdReportEndpoints.received("/ad/report/dsp/click").isEmpty());
        assertEquals(AdvLandingPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
