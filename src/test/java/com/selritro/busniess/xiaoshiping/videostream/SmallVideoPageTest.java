package com.selritro.busniess.xiaoshiping.videostream;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.Await;
import com.selritro.Views;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.view.activity.DouYinVideoActivity;
import com.selritro.busniess.xiaoshiping.videostream.report.ShowReporter;
import com.selritro.busniess.xiaoshiping.videostream.view.card.NewsVideoHolder;
import com.selritro.common.view.xrecycleview.XRecyclerView;
import com.selritro.shuibaobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.VideoEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The look tab: the short-video feed of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoPageTest {
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @Before
    public void backend() throws Exception {
        BackendServer.start();
        AppPrefs.putBoolean("polling_xiaoshiping_onff", true);
    }

    @After
    public void close() {
        for (ActivityController<MainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** MainActivity with the look tab tapped; its feed list. */
    public static XRecyclerView openLookTab(List<ActivityController<MainActivity>> opened) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_look).performClick();
        return Views.find(Views.find(main.getWindow().getDecorView(), SmallVideoPage.class), XRecyclerView.class);
    }

    /** The texts the list shows now (laid out). */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** A finger drag on the view from y1 to y2. */
    public static void drag(View view, float y1, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 200, y1 + (y2 - y1) * i / 10, 0));
        }
        // The finger rests before it lifts: no fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 200, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 200, y2, 0));
    }

    /** Videos in the feed's list (ad slots and the ads in them left out). */
    static int videosShown(XRecyclerView list) throws Exception {
        return ((com.selritro.busniess.xiaoshiping.videostream.view.adapter.VideoStreamAdapter) adapterOf(list)).getItemCount()
                - adSlots(list);
    }

    private static Object adapterOf(XRecyclerView list) throws Exception {
        java.lang.reflect.Field inner = XRecyclerView.class.getDeclaredField("innerAdapter");
        inner.setAccessible(true);
        return inner.get(list);
    }

    private static int adSlots(XRecyclerView list) throws Exception {
        java.lang.reflect.Field field = com.selritro.busniess.xiaoshiping.videostream.view.adapter.VideoStreamAdapter.class.getDeclaredField("entities");
        field.setAccessible(true);
        int slots = 0;
        for (Object item : (List<?>) field.get(adapterOf(list))) {
            DouYinVideoEntity entity = (DouYinVideoEntity) item;
            if (entity.isAdPlaceHolder() || entity.getExtra() instanceof NewsEntity) {
                slots++;
            }
        }
        return slots;
    }

    @Test
    public void lookTabLoadsTheFirstPageOfVideos() throws Exception {
        final XRecyclerView list = openLookTab(opened);
        Await.until(() -> videosShown(list) == VideoEndpoints.PAGE_SIZE);
        layout(list);
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.contains("清晨第一杯温水，唤醒身体"));
        assertTrue(texts.toString(), texts.contains("水宝宝为你更新了6条内容"));
        // The cards shown are reported as shown.
        Await.until(() -> VideoEndpoints.shown("sv0001"));
    }

    @Test
    public void aShownVideoWithoutARowkeyLeavesTheQueueWithItsBatch() throws Exception {
        DouYinVideoEntity noRowkey = new DouYinVideoEntity();
        DouYinVideoEntity video = new DouYinVideoEntity();
        video.setRowkey("sv0002");
        ShowReporter.addEntity(noRowkey);
        ShowReporter.addEntity(video);
        ShowReporter.scheduleReport();

        List<?> pending = ReflectionHelpers.getStaticField(ShowReporter.class, "pending");
        Await.until(pending::isEmpty);
        assertTrue(VideoEndpoints.shown("sv0002"));
    }

    /** The ad card the feed shows now, or null. */
    public static View adCard(XRecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof NewsVideoHolder) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row after every fourth video is an ad slot: the feed's slot asks its loader, and an ad card takes its place. */
    @Test
    public void theSlotAfterFourVideosShowsAnAdCard() throws Exception {
        // past the feed loader's last request in an earlier test: the loader lives as long as the
        // JVM, and Robolectric's clock starts again with each test
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        final XRecyclerView list = openLookTab(opened);
        Await.until(() -> videosShown(list) == VideoEndpoints.PAGE_SIZE);
        Await.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return adCard(list) != null;
        });
        View card = adCard(list);
        assertTrue(((TextView) card.findViewById(R.id.rp)).getText().length() > 0);
    }

    @Test
    public void offlineTheFeedShowsTheVideosOfItsCacheFile() throws Exception {
        final XRecyclerView online = openLookTab(opened);
        Await.until(() -> videosShown(online) == VideoEndpoints.PAGE_SIZE);
        Thread.sleep(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        BackendServer.stop();
        try {
            final XRecyclerView offline = openLookTab(opened);
            // The feed falls back to its cache half a second after the failed load.
            Await.until(() -> {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return videosShown(offline) == VideoEndpoints.PAGE_SIZE;
            });
            layout(offline);
            assertTrue(texts(offline).contains("清晨第一杯温水，唤醒身体"));
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void pullingDownRefreshesAndScrollingToTheEndLoadsMore() throws Exception {
        final XRecyclerView list = openLookTab(opened);
        Await.until(() -> videosShown(list) == VideoEndpoints.PAGE_SIZE);
        layout(list);
        drag(list, 100, 700);
        assertTrue(list.isRefreshing());
        Await.until(() -> !list.isRefreshing());
        assertEquals(VideoEndpoints.PAGE_SIZE, videosShown(list));

        layout(list);
        drag(list, 700, 50);
        assertTrue(list.isLoadingMore());
        Await.until(() -> videosShown(list) == 2 * VideoEndpoints.PAGE_SIZE);
        assertFalse(list.isLoadingMore());
    }

    @Test
    public void loadingPastTheLastVideoEndsWithAnEmptyPage() throws Exception {
        final XRecyclerView list = openLookTab(opened);
        Await.until(() -> videosShown(list) == VideoEndpoints.PAGE_SIZE);
        // 6 + 6 + 2 videos, then a page with none.
        for (int page = 2; page <= 4; page++) {
            for (int drags = 0; drags < 10 && !list.isLoadingMore(); drags++) {
                layout(list);
                drag(list, 700, 50);
            }
            assertTrue(list.isLoadingMore());
            Await.until(() -> !list.isLoadingMore());
        }
        assertEquals(VideoEndpoints.videoCount(), videosShown(list));
    }

    @Test
    public void tappingACardOpensThePlayerOnThatVideo() throws Exception {
        final XRecyclerView list = openLookTab(opened);
        Await.until(() -> videosShown(list) == VideoEndpoints.PAGE_SIZE);
        layout(list);
        Intent intent = tapCard(list, "办公室喝水小技巧，一天八杯不费力");
        assertEquals(DouYinVideoActivity.class.getName(), intent.getComponent().getClassName());
        List<?> videos = (List<?>) intent.getSerializableExtra("video_list");
        assertEquals("sv0002", ((DouYinVideoEntity) videos.get(0)).getRowkey());
    }

    /** Taps the card of the video with this title; the intent the app started. */
    public static Intent tapCard(XRecyclerView list, String title) {
        View card = null;
        for (int i = 0; i < list.getChildCount() && card == null; i++) {
            View child = list.getChildAt(i);
            if (texts(child).contains(title)) {
                card = child.findViewById(R.id.er);
            }
        }
        assertNotNull("no card " + title, card);
        // Each test starts the clock over, so the double-tap guard would drop a later test's tap.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        card.performClick();
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
