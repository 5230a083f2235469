package android.support.shadow.nativead;

import android.support.shadow.vast.VastAd;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selritro.Await;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shake-video player's pages, swiped the way DouYinVideoActivity reports them. */
@RunWith(RobolectricTestRunner.class)
public class ShakeVideoInserterTest {

    @Test
    public void everyFourthPageBecomesAnAdFromTheGallerySlot() throws Exception {
        BackendServer.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        final List<DouYinVideoEntity> pages = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            pages.add(new DouYinVideoEntity());
        }
        final ShakeVideoInserter inserter = new ShakeVideoInserter(new PagesAdapter(pages), pages);

        // Page 1 asks the slot ahead of time; page 2 puts the ad two pages on, as page 4.
        inserter.onSwipe(1, 1, "up");
        Await.until(() -> {
            inserter.onSwipe(2, 2, "up");
            return pages.size() == 7;
        });

        DouYinVideoEntity adPage = pages.get(4);
        assertTrue(adPage.isVastAd());
        VastAd ad = (VastAd) adPage.getExtra();
        assertEquals("1", ad.getNewsEntity().getIsadv());
        assertEquals("shakevideo", ad.getNewsEntity().getLocalPageType());
        assertTrue(adPage.getTitle().length() > 0);
        // A backward swipe inserts nothing.
        inserter.onSwipe(6, 6, "down");
        assertEquals(7, pages.size());
        assertFalse(pages.get(5).isVastAd());
    }

    private static class PagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<DouYinVideoEntity> pages;

        PagesAdapter(List<DouYinVideoEntity> pages) {
            this.pages = pages;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
