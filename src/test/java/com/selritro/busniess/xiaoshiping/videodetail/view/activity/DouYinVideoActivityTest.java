package com.selritro.busniess.xiaoshiping.videodetail.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.Await;
import com.selritro.busniess.main.view.activity.MainActivity;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.DouYinVideoItemView;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.DouYinVideoPlayView;
import com.selritro.busniess.xiaoshiping.videostream.SmallVideoPageTest;
import com.selritro.common.view.xrecycleview.XRecyclerView;
import com.selritro.shuibaobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.VideoEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The vertical player, opened by tapping a card of the feed. */
@RunWith(RobolectricTestRunner.class)
public class DouYinVideoActivityTest {
    private final List<ActivityController<MainActivity>> feeds = new ArrayList<>();
    private ActivityController<DouYinVideoActivity> player;

    @Before
    public void openPlayerFromTheFeed() throws Exception {
        BackendServer.start();
        AppPrefs.putBoolean("polling_xiaoshiping_onff", true);
        // Every video the player opens lasts 20 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        final XRecyclerView list = SmallVideoPageTest.openLookTab(feeds);
        Await.until(() -> list.getAdapter().getItemCount() > 2);
        SmallVideoPageTest.layout(list);
        Intent intent = SmallVideoPageTest.tapCard(list, "清晨第一杯温水，唤醒身体");
        player = Robolectric.buildActivity(DouYinVideoActivity.class, intent).setup();
        idle(100);
    }

    @After
    public void close() {
        player.pause().stop().destroy();
        for (ActivityController<MainActivity> feed : feeds) {
            feed.pause().stop().destroy();
        }
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private RecyclerView pager() {
        return player.get().findViewById(R.id.k2);
    }

    private DouYinVideoItemView page(int position) {
        RecyclerView.ViewHolder holder = pager().findViewHolderForAdapterPosition(position);
        return holder == null ? null : (DouYinVideoItemView) holder.itemView;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Map<String, String> playLog(String key, String value) {
        for (Map<String, String> log : VideoEndpoints.playLogs()) {
            if (value.equals(log.get(key))) {
                return log;
            }
        }
        return null;
    }

    @Test
    public void opensOnTheTappedVideoAndSwipingUpShowsTheNext() throws Exception {
        assertEquals("清晨第一杯温水，唤醒身体", text(page(0), R.id.ry));
        assertEquals("喝水小达人", text(page(0), R.id.qo));

        SmallVideoPageTest.drag(pager(), 600, 100);
        idle(1000);
        RecyclerView.ViewHolder shown = pager().findViewHolderForAdapterPosition(1);
        assertEquals(0, shown.itemView.getTop());
        assertEquals("办公室喝水小技巧，一天八杯不费力", text(shown.itemView, R.id.ry));
    }

    @Test
    public void aVideoThatFailsInPlayStopsAndIsNotCountedAsPlayedThrough() throws Exception {
        Intent intent = player.get().getIntent();
        player.pause().stop().destroy();
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(20000, 0);
        broken.scheduleErrorAtOffset(2000, 1, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> broken);
        player = Robolectric.buildActivity(DouYinVideoActivity.class, intent).setup();
        idle(3000);

        DouYinVideoPlayView video = page(0).findViewById(R.id.sk);
        assertEquals(0, video.getLoopTimes());
        assertTrue(video.isIdle());
    }

    @Test
    public void tappingTheLikeButtonLikesTheVideo() throws Exception {
        assertEquals("42", text(page(0), R.id.rz));
        page(0).findViewById(R.id.ts).performClick();
        assertEquals("43", text(page(0), R.id.rz));
        Await.until(() -> VideoEndpoints.likes("sv0001") == 1);
    }

    @Test
    public void leavingAfterSecondsOfPlaySendsThePlayLog() throws Exception {
        idle(4000);
        player.pause();
        Await.until(() -> playLog("rowkey", "sv0001") != null);
        Map<String, String> log = playLog("rowkey", "sv0001");
        assertEquals("0", log.get("logtype"));
        assertTrue(log.toString(), Long.parseLong(log.get("playtime")) >= 3000);
        player.resume();
    }

    @Test
    public void aShortPlayIsReportedAsAnExposureWhenThePlayerIsLeft() throws Exception {
        SmallVideoPageTest.drag(pager(), 600, 100);
        idle(1000);
        player.pause();
        Await.until(() -> playLog("logtype", "1") != null);
        assertTrue(playLog("logtype", "1").get("skipvds").contains("-sv0001:"));
        player.resume();
    }
}
