package android.support.shadow.adlist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.shadow.cache.BitmapCache;
import android.view.View;

import com.selritro.Await;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.shuibaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short-video feed's list helpers: ad placeholders in the list and blurred card backgrounds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdListTest {

    @Test
    public void everyFourVideosAreFollowedByAnAdPlaceholder() {
        PlaceholderListAdapter<DouYinVideoEntity> helper = new PlaceholderListAdapter<DouYinVideoEntity>() {
            @Override
            public DouYinVideoEntity createPlaceholder() {
                return new DouYinVideoEntity();
            }
        };
        List<DouYinVideoEntity> list = new ArrayList<>();
        helper.addAll(list, videos(6));
        helper.addAll(list, videos(3));

        assertEquals(11, list.size());
        assertTrue(list.get(4).isAdPlaceHolder());
        assertEquals(4, list.get(4).getIdx());
        assertTrue(list.get(9).isAdPlaceHolder());
        assertEquals(8, list.get(9).getIdx());
        assertFalse(list.get(10).isAdPlaceHolder());

        // After a reset (a refill of the list) the count starts again.
        helper.reset();
        List<DouYinVideoEntity> refilled = new ArrayList<>();
        helper.addAll(refilled, videos(4));
        assertEquals(5, refilled.size());
    }

    @Test
    public void cardBackgroundIsTheBlurredCoverAndIsKeptForTheNextCard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View card = new View(activity);
        Bitmap cover = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.rgb(30, 144, 255));
        final String url = "https://localhost:18443/cover/1.png";

        new BlurImageTask(url, card, new CacheChecker() {
            @Override
            public boolean isCached(String imageUrl) {
                return BitmapCache.getInstance().get(imageUrl) != null;
            }
        }).execute(cover);
        // The placeholder shows until the blurred cover is ready.
        assertEquals(R.drawable.be, shadowOf(card.getBackground()).getCreatedFromResId());
        Await.until(() -> BitmapCache.getInstance().get(url) != null
                && ((BitmapDrawable) card.getBackground()).getBitmap() == BitmapCache.getInstance().get(url));

        Bitmap blurred = ((BitmapDrawable) card.getBackground()).getBitmap();
        assertTrue(blurred.getWidth() < cover.getWidth());
    }

    private static List<DouYinVideoEntity> videos(int n) {
        List<DouYinVideoEntity> videos = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            videos.add(new DouYinVideoEntity());
        }
        return videos;
    }
}
