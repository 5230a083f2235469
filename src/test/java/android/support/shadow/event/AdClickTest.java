package android.support.shadow.event;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Map;

import backend.AdReportEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A DSP ad in the feed: its show and its click reach the DSP's monitor URLs; a click opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {

    /** The DSP monitor's report of an ad (gg_id) at a path, if it came. */
    private static Map<String, String> report(String path, String advId) {
        for (Map<String, String> report : AdReportEndpoints.received(path)) {
            if (advId.equals(report.get("gg_id"))) {
                return report;
            }
        }
        return null;
    }

    @Test
    public void clickOnAFeedAdOpensItsLandingPageAndReportsTheClick() throws Exception {
        NewsEntity ad = BackendAds.dsp("dsp-1001");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        View card = new View(feed);

        new AdClickListener(card, ad, null).onClick(card);

        Intent page = shadowOf(feed).getNextStartedActivity();
        assertEquals(AdvLandingPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://localhost:18443/ad/landing/dsp1.html", page.getStringExtra("URL_KEY"));
        Await.until(() -> report("/ad/report/dsp/click", "dsp-1001") != null);
        assertEquals("0", report("/ad/report/dsp/click", "dsp-1001").get("Status"));
    }

    @Test
    public void repeatClickOnAnAdFilteredForRepeatsIsReportedOnce() throws Exception {
        NewsEntity ad = BackendAds.dsp("dsp-1003");
        ad.setIsfilterclickrep(1);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        View card = new View(feed);
        int before = AdReportEndpoints.received("/ad/report/dsp/click").size();

        new AdClickListener(card, ad, null).onClick(card);
        new AdClickListener(card, ad, null).onClick(card);

        Await.until(() -> AdReportEndpoints.received("/ad/report/dsp/click").size() > before);
        Thread.sleep(500);
        assertEquals(before + 1, AdReportEndpoints.received("/ad/report/dsp/click").size());
    }

    @Test
    public void clickOnAnAdWithADeeplinkAnAppOpensGoesToThatApp() throws Exception {
        NewsEntity ad = BackendAds.dsp("dsp-1003");
        ad.setDeeplink("lemonwater://goods/20");
        ComponentName app = new ComponentName("com.selritro.lemonwater", "com.selritro.lemonwater.GoodsActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(app);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("lemonwater");
        packages.addIntentFilterForActivity(app, view);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        View card = new View(feed);

        new AdClickListener(card, ad, null).onClick(card);

        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("lemonwater://goods/20", next.getDataString());
    }

    @Test
    public void clickOnAnAppAdWhoseAppIsInstalledOpensTheApp() throws Exception {
        NewsEntity ad = BackendAds.dsp("dsp-1002");
        ComponentName app = new ComponentName("com.selritro.lemonwater", "com.selritro.lemonwater.MainActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(app, launcher);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        View card = new View(feed);

        new AdClickListener(card, ad, null).onClick(card);

        assertEquals(app, shadowOf(feed).getNextStartedActivity().getComponent());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("已经安装，正在跳转到 APP..."));
    }

    @Test
    public void tappedUnionAdIsReportedWithTheTouchInItsClickMonitor() throws Exception {
        NewsEntity ad = BackendAds.union("union-2001");
        ad.setUrl(ad.getUrl() + "?w=__WIDTH__&h=__HEIGHT__");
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
        assertEquals("https://localhost:18443/ad/landing/union1.html?w=300&h=200",
                shadowOf(feed).getNextStartedActivity().getStringExtra("URL_KEY"));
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

        Await.until(() -> report("/ad/report/dsp/inview", "dsp-1003") != null);
        Thread.sleep(500);
        assertEquals(1, AdReportEndpoints.received("/ad/report/dsp/inview").size());
    }
}
