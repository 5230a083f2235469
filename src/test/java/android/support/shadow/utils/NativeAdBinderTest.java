package android.support.shadow.utils;

import android.app.Activity;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.strategy.AdLoader;
import android.support.shadow.strategy.AdLoaderRegistry;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selritro.Await;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import backend.AdReportEndpoints;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A GDT ad from a slot, bound into its container the way the gold popups bind it. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdBinderTest {
    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
    }

    /** A GDT ad for the slot, which the ad polling has set to GDT alone. */
    private static NewsEntity loadGdtAd(String slot, String serverKey) throws Exception {
        JSONObject gdt = new JSONObject().put("adtype", "A").put("child_adtype", "SDK").put("appid", "1101152570")
                .put("advid", "8863364436303842593").put("numbers", "1").put("weights", "10000");
        JSONObject plan = new JSONObject().put("onoff", true).put("plan", new JSONArray().put(gdt));
        AdUtils.saveCashStrategy(new JSONObject().put("adv_position", new JSONObject().put(serverKey, plan.toString())));
        final AtomicReference<NewsEntity> got = new AtomicReference<>();
        AdLoaderRegistry.getLoader(slot).request(1, new AdSlotInfo(slot, slot, "null", "null", slot, 125, 0),
                new AdLoader.EntityFilter() {
                    @Override
                    public boolean accept(NewsEntity entity) {
                        got.set(entity);
                        return true;
                    }
                });
        Await.until(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void boundAdReportsItsShowOnceOnScreen() throws Exception {
        NewsEntity ad = loadGdtAd("popwaterarrive", "sbb_popwaterarrive");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdContainer container = new NativeAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTopic());
        container.addView(title);

        assertTrue(NativeAdBinder.bindNativeUnifiedAd(activity, ad, Arrays.<View>asList(title), container, null));
        assertFalse(ad.getLocalIsAdShowReported());
        activity.setContentView(container);
        ShadowLooper.idleMainLooper();

        assertTrue(ad.getLocalIsAdShowReported());
        // The show report carries the creative read from the SDK's ad.
        assertTrue(ad.materialBean.ad_id.length() > 0);
        assertTrue(ad.materialBean.landingPageUrl, ad.materialBean.landingPageUrl.startsWith("https://"));
        Await.until(() -> !AdReportEndpoints.received("/apppubliclogs/sdkshow").isEmpty());
        assertEquals(ad.materialBean.ad_id, AdReportEndpoints.received("/apppubliclogs/sdkshow").get(0).get("ad_id"));
    }

    @Test
    public void tapOnABoundAdIsReportedAsItsClick() throws Exception {
        NewsEntity ad = loadGdtAd("popluckycash", "sbb_popluckycash");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdContainer container = new NativeAdContainer(activity);
        TextView title = new TextView(activity);
        container.addView(title);
        NativeAdBinder.bindNativeUnifiedAd(activity, ad, Arrays.<View>asList(title), container, null);
        activity.setContentView(container);
        ShadowLooper.idleMainLooper();

        title.performClick();

        Await.until(() -> !AdReportEndpoints.received("/apppubliclogs/sdkclick").isEmpty());
        assertEquals(ad.materialBean.ad_id, AdReportEndpoints.received("/apppubliclogs/sdkclick").get(0).get("ad_id"));
    }

    @Test
    public void adShowsItsNetworkLogoAndLabel() throws Exception {
        NewsEntity ad = loadGdtAd("popwaterchange", "sbb_popwaterchange");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        ImageView logo = new ImageView(activity);
        ImageView label = new ImageView(activity);
        row.addView(logo, new LinearLayout.LayoutParams(10, 10));
        row.addView(label, new LinearLayout.LayoutParams(10, 10));

        AdUtils.bindLogo(logo, ad);
        AdUtils.bindAdLabel(label, ad, true);

        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(R.drawable.fi, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(AdUtils.dpToPx(22), logo.getLayoutParams().width);
        // A GDT ad is no Baidu (3) or Pangle (9) source, so it carries no label icon.
        assertEquals(View.GONE, label.getVisibility());
    }
}
