package android.support.shadow.utils;

import android.app.Activity;
import android.support.shadow.interfaces.ViewActionListener;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.strategy.AdLoader;
import android.support.shadow.strategy.AdLoaderRegistry;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selritro.Await;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A Pangle ad from a slot, bound the way the gold popups bind Pangle ads. */
@RunWith(RobolectricTestRunner.class)
public class AdTypeHelperTest {

    @Test
    public void pangleAdReportsItsShowAndTapsToTheDialog() throws Exception {
        BackendServer.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        JSONObject pangle = new JSONObject().put("adtype", "E").put("child_adtype", "SDK").put("appid", "5001121")
                .put("advid", "901121365").put("numbers", "1").put("weights", "10000");
        JSONObject plan = new JSONObject().put("onoff", true).put("plan", new JSONArray().put(pangle));
        AdUtils.saveCashStrategy(new JSONObject().put("adv_position", new JSONObject().put("sbb_pophabit", plan.toString())));
        final AtomicReference<NewsEntity> got = new AtomicReference<>();
        AdLoaderRegistry.getLoader("pophabit").request(1, new AdSlotInfo("pophabit", "pophabit", "null", "null", "pophabit", 125, 0),
                new AdLoader.EntityFilter() {
                    @Override
                    public boolean accept(NewsEntity entity) {
                        got.set(entity);
                        return true;
                    }
                });
        Await.until(() -> got.get() != null);
        NewsEntity ad = got.get();
        assertTrue(AdTypeHelper.isTTNativeAd(ad));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        TextView action = new TextView(activity);
        container.addView(action);
        final AtomicBoolean shown = new AtomicBoolean();
        final AtomicBoolean tapped = new AtomicBoolean();
        ViewActionListener listener = new ViewActionListener() {
            @Override
            public void onAction() {
                shown.set(true);
            }

            @Override
            public void onViewAttached(View view) {
                tapped.set(true);
            }

            @Override
            public void onViewDetached(View view) {
                tapped.set(true);
            }
        };
        AdTypeHelper.bindThirdPartyAd(ad, container, new View[]{action}, listener);
        assertFalse(ad.getLocalIsAdShowReported());
        activity.setContentView(container);
        ShadowLooper.idleMainLooper();
        assertTrue(shown.get());
        assertTrue(ad.getLocalIsAdShowReported());

        action.performClick();
        assertTrue(tapped.get());

        // The feed's card binds itself through the single-view form, as its click view.
        TextView card = new TextView(activity);
        container.addView(card);
        tapped.set(false);
        AdTypeHelper.bindThirdPartyAd(ad, container, card, listener);
        card.performClick();
        assertTrue(tapped.get());
    }
}
