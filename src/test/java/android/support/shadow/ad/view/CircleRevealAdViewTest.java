package android.support.shadow.ad.view;

import android.app.Activity;
import android.support.shadow.nativead.ShakeVideoInserter;
import android.support.shadow.utils.AdUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritro.Await;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.VideoLifecycleCallback;
import com.selritro.shuibaobao.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A Pangle picture ad inserted into the shake-video player, shown on its ad page. */
@RunWith(RobolectricTestRunner.class)
public class CircleRevealAdViewTest {

    @Test
    public void adPageShowsTheAdWithItsActionWhileOnScreen() throws Exception {
        BackendServer.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        JSONObject pangle = new JSONObject().put("adtype", "E").put("child_adtype", "SDK").put("appid", "5001121")
                .put("advid", "901121365").put("numbers", "1").put("weights", "10000");
        JSONObject plan = new JSONObject().put("onoff", true).put("plan", new JSONArray().put(pangle));
        AdUtils.saveCashStrategy(new JSONObject().put("adv_position", new JSONObject().put("sbb_shakevideo", plan.toString())));
        final List<DouYinVideoEntity> pages = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            pages.add(new DouYinVideoEntity());
        }
        final ShakeVideoInserter inserter = new ShakeVideoInserter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }
        }, pages);
        inserter.onSwipe(1, 1, "up");
        Await.until(() -> {
            inserter.onSwipe(2, 2, "up");
            return pages.size() == 7;
        });
        DouYinVideoEntity adPage = pages.get(4);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleRevealAdView view = new CircleRevealAdView(activity);
        activity.setContentView(view);
        VideoLifecycleCallback page = view;
        view.bindVideo(adPage);
        page.onAdShow("ASHAKEVIDEO");
        ShadowLooper.idleMainLooper();

        assertTrue(page.isAdShown());
        assertEquals(adPage.getTitle(), ((TextView) view.findViewById(R.id.ry)).getText().toString());
        assertEquals("查看详情", ((TextView) view.findViewById(R.id.cf)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ey).getVisibility());

        page.onHide();
        assertFalse(page.isAdShown());
    }
}
