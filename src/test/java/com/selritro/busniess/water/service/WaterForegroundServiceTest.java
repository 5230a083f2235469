package com.selritro.busniess.water.service;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.json.JsonParser;
import com.selritro.busniess.water.bean.LocalNotifyBean;
import com.selritro.shuibaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The permanent notification: WaterForegroundService.start, as the polling switch allows. */
@RunWith(RobolectricTestRunner.class)
public class WaterForegroundServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void pollingSays(String localPushConfig) {
        AppPrefs.putObject("polling_one_local_notify_config_info",
                JsonParser.parseObject(localPushConfig, LocalNotifyBean.class));
    }

    @Test
    public void switchedOnShowsTheCoinsAndRewards() {
        pollingSays("{\"onoff\":true,\"text\":\"今天喝够8杯水了吗\",\"url\":\"\",\"go_where\":\"1\"}");

        WaterForegroundService.start(app, 1280, 3);

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        WaterForegroundService service = Robolectric.buildService(WaterForegroundService.class, started)
                .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("今天喝够8杯水了吗", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("金币 1280 · 待领取奖励 3 个", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("permanent_channel_id", notification.getChannelId());
    }

    /** Shows the notification of a service started with these counts; its custom view, if any. */
    private View customView(int coins, int rewards) {
        pollingSays("{\"onoff\":true,\"text\":\"喝水提醒\"}");
        WaterForegroundService.start(app, coins, rewards);
        WaterForegroundService service = Robolectric.buildService(WaterForegroundService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        RemoteViews views = shadowOf(service).getLastForegroundNotification().contentView;
        return views == null ? null : views.apply(app, new FrameLayout(app));
    }

    @Test
    public void customViewExceptOnTheExcludedModel() {
        ShadowBuild.setModel("NX5");
        View view = customView(300, 2);
        assertEquals("喝水提醒", ((TextView) view.findViewById(R.id.rg)).getText().toString());
        assertEquals("金币 300", ((TextView) view.findViewById(R.id.s2)).getText().toString());
        assertEquals("奖励 2", ((TextView) view.findViewById(R.id.s3)).getText().toString());

        ShadowBuild.setModel("NX549J");
        assertNull(customView(301, 2));
    }

    @Test
    public void switchedOffStartsNothing() {
        pollingSays("{\"onoff\":false,\"text\":\"x\"}");
        WaterForegroundService.start(app, 10, 1);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
