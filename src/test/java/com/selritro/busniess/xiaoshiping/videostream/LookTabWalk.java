package com.selritro.busniess.xiaoshiping.videostream;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.base.business.app.manager.AppNotifier;
import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.Await;
import com.selritro.StartHarness;
import com.selritro.Views;
import com.selritro.busniess.xiaoshiping.videodetail.view.activity.DouYinVideoActivity;
import com.selritro.common.view.xrecycleview.XRecyclerView;
import com.selritro.shuibaobao.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * The start harness's walk of the look tab: the stand-in's polling config shows the sleep tab in
 * its place, so the walk switches sleep off as a polling answer would (event 23); then the user
 * taps the look tab, the feed fills from the backend stand-in, and a tap on a card opens the
 * player. Each state is printed and saved under target/screens.
 */
public class LookTabWalk {

    public static void walk(Activity main) throws Exception {
        AppPrefs.putBoolean("polling_sleep_onff", false);
        AppPrefs.putBoolean("polling_xiaoshiping_onff", true);
        AppNotifier.getInstance().post(23);
        ShadowLooper.idleMainLooper();
        View tab = main.findViewById(R.id.tab_look);
        if (tab.getVisibility() != View.VISIBLE) {
            System.out.println("== look tab: not shown");
            return;
        }
        tab.performClick();
        final XRecyclerView list = Views.find(Views.find(main.getWindow().getDecorView(), SmallVideoPage.class),
                XRecyclerView.class);
        Await.until(() -> list.getAdapter().getItemCount() > 2 && !list.isRefreshing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        StartHarness.show("MainActivity-look", main.getWindow().getDecorView());
        // Down to the ad slot after the fourth video: an ad card from the feed slot's loader.
        Await.until(() -> {
            list.scrollToPosition(6);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return SmallVideoPageTest.adCard(list) != null;
        });
        StartHarness.show("MainActivity-look-ad", main.getWindow().getDecorView());
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        Intent intent = SmallVideoPageTest.tapCard(list, "清晨第一杯温水，唤醒身体");
        Activity player = Robolectric.buildActivity(DouYinVideoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        StartHarness.show("DouYinVideoActivity", player.getWindow().getDecorView());
        player.finish();
    }
}
