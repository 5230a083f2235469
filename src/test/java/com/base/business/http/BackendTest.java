package com.base.business.http;

import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.Await;
import com.selritro.busniess.bodyinfo.net.BodyInfoApi;
import com.selritro.busniess.water.share.RewardStyleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's postPhp requests reach the backend stand-in and their answers come back decoded. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @Test
    public void styleRequestGoesOutAndItsDecodedAnswerIsSaved() throws Exception {
        BackendServer.start();
        RewardStyleManager.fetchStyle();
        Await.until(() -> AppPrefs.getInt("key_gold_dia_style", 0) != 0);
        int style = AppPrefs.getInt("key_gold_dia_style", 0);
        assertTrue("style " + style, style >= 2 && style <= 8);
    }

    @Test
    public void noServerReportsFailure() throws Exception {
        BackendServer.stop();
        final AtomicReference<String> result = new AtomicReference<>();
        BodyInfoApi.fetchBodyInfo(new BodyInfoApi.BodyInfoCallback() {
            @Override
            public void onSuccess(com.selritro.busniess.bodyinfo.model.BodyInfo info) {
                result.set("success");
            }

            @Override
            public void onFailure2() {
                result.set("failure");
            }
        });
        Await.until(() -> result.get() != null);
        assertEquals("failure", result.get());
    }
}
