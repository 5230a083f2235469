package com.selritro.busniess.push;

import android.content.Intent;

import com.base.business.common.storage.prefs.AppPrefs;
import com.huawei.hms.push.HmsMessageService;
import com.selritro.Await;
import com.selritro.busniess.push.hwpush.HuaWeiPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** HMS starts the app's push service with each new token, which goes on to the backend. */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiPushServiceTest {

    @Test
    public void aNewHmsTokenIsReported() throws Exception {
        BackendServer.start();
        Intent event = new Intent(HmsMessageService.ACTION).putExtra(HmsMessageService.EXTRA_TOKEN, "hms-renewed");
        Robolectric.buildService(HuaWeiPushService.class, event).create().startCommand(0, 1);
        Await.until(() -> "hms-renewed".equals(AppPrefs.getString("key_push_token", null)));
    }
}
