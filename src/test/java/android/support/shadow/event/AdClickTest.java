package android.support.shadow.event;

import android.app.Activity;
import android.content.Intent;
import android.support.shadow.activity.AdvLandingPageActivity;
import android.support.shadow.model.AdTouchListener;
import android.support.shadow.request.AdClickListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.base.business.app.manager.CurrentActivityHolder;
import com.selritro.Await;
import com.selritro.BackendAds;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Map;

import backend.AdReportEndpoints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A DSP ad in the feed: its show and its click reach the DSP's monitor URLs; a click opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {

    @Test
    public void clickOnAFeedAdOpensItsLandingPageAndReportsTheClick() throws Exception {
        NewsEntity ad = BackendAds.dsp("dsp-1001");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        View card = new View(feed);

        new AdClickListener(card, ad, null).onClick(card);

        Intent page = shadowOf(feed).getNextStartedActivity();
        assertEquals(AdvLandingPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://localhost:18443/ad/landing/dsp1.html", page.getStringExtra("URL_KEY"));
        Await.until(() -> !AdReportEndpoints.received("/ad/report/dsp/click").isEmpty());
        Map<String, String> click = AdReportEndpoints.received("/ad/report/dsp/click").get(0);
        assertEquals("dsp-1001", click.get("gg_id"));
        assertEquals("0", click.get("Status"));
    }

    @Test
    public void tappedUnionAdIsReportedWithTheTouchInItsClickMonitor() throws Exception {
        NewsEntity ad = BackendAds.union("union-2001");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(feed);
        View card = new View(feed);
        list.addView(card, new FrameLayout.LayoutParams(300, 200));
        feed.setContentView(list);
        ShadowLooper.idleMainLooper();
        // as NewsVideoHolder binds its ad card
        card.setOnClickListener(new AdClickListener(card, ad, new AdTouchListener(card)));

        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 40, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 32, 41, 0));
        ShadowLooper.idleMainLooper();

        Await.until(() -> !AdReportEndpoints.received("/ad/report/union/click").isEmpty());
        Map<String, String> click = AdReportEndpoints.received("/ad/report/union/click").get(0);
        assertEquals(Arrays.asList("30", "40", "32", "41", "300", "200"), Arrays.asList(click.get("down_x"),
                click.get("down_y"), click.get("up_x"), click.get("up_y"), click.get("w"), click.get("h")));
        Await.until(() -> AdReportEndpoints.received("/ad/report/union").toString().contains("union-2001"));
    }

    @Test
    public void feedAdShownInTheScreenInFrontIsReportedOnce() throws Exception {
        NewsEntity ad = BackendAds.dsp("dsp-1003");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // as BaseActivity does for the screen in front
        CurrentActivityHolder.setCurrentActivity(feed);
        View card = new View(feed);

        // NewsVideoHolder.bind, on each bind of the card
        AdEventDispatcher.dispatchEventForContext(feed, -1, card, ad);
        AdEventDispatcher.dispatchEventForContext(feed, -1, card, ad);

        Await.until(() -> !AdReportEndpoints.received("/ad/report/dsp/inview").isEmpty());
        Thread.sleep(500);
        assertEquals(1, AdReportEndpoints.received("/ad/report/dsp/inview").size());
        assertEquals("dsp-1003", AdReportEndpoints.received("/ad/report/dsp/inview").get(0).get("gg_id"));
    }
}
