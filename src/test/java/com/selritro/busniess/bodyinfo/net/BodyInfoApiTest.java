package com.selritro.busniess.bodyinfo.net;

import com.selritro.Await;
import com.selritro.busniess.bodyinfo.model.BodyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Body info saved and fetched back through the backend, and the recommended daily intake. */
@RunWith(RobolectricTestRunner.class)
public class BodyInfoApiTest {

    @Test
    public void savedBodyInfoComesBackWithItsTarget() throws Exception {
        BackendServer.start();
        Map<String, String> params = new HashMap<>();
        params.put("sex", "2");
        params.put("age", "30");
        params.put("height", "165");
        params.put("weight", "55");
        params.put("rhythm", "1");
        params.put("drink_target", String.valueOf(BodyInfoApi.calculateScore("30", "165", "55", "紧张")));
        final AtomicReference<String> saved = new AtomicReference<>();
        BodyInfoApi.saveBodyInfo(params, new BodyInfoApi.SaveCallback() {
            @Override
            public void onSuccess() {
                saved.set("saved");
            }

            @Override
            public void onFailure() {
                saved.set("failed");
            }
        });
        Await.until(() -> saved.get() != null);
        assertEquals("saved", saved.get());

        final AtomicReference<Object> fetched = new AtomicReference<>();
        BodyInfoApi.fetchBodyInfo(new BodyInfoApi.BodyInfoCallback() {
            @Override
            public void onSuccess(BodyInfo bodyInfo) {
                fetched.set(bodyInfo);
            }

            @Override
            public void onFailure2() {
                fetched.set("failed");
            }
        });
        Await.until(() -> fetched.get() != null);
        BodyInfo info = (BodyInfo) fetched.get();
        assertEquals(2, info.getSex());
        assertEquals(30, info.getAge());
        assertEquals(165, info.getHeight());
        assertEquals(55, info.getWeight());
        assertEquals(1, info.getRhythm());
        // 1580 - 5*5 + 10*(55-60) + 100000*55/165/165 = 1707.0, +100 when tense.
        assertEquals(1807, info.getDrinkTarget());
    }

    @Test
    public void recommendedIntakeFollowsRhythmAndStaysWithinLimits() {
        // 1580 + 100000*60/170/170 = 1787.6: relaxed -100, tense +100, anything else as is.
        assertEquals(1788, BodyInfoApi.calculateScore("25", "170", "60", "正常"));
        assertEquals(1688, BodyInfoApi.calculateScore("25", "170", "60", "舒缓"));
        assertEquals(1888, BodyInfoApi.calculateScore("25", "170", "60", "紧张"));
        assertEquals(1000, BodyInfoApi.calculateScore("90", "190", "30", "舒缓"));
        assertEquals(5000, BodyInfoApi.calculateScore("25", "150", "400", "紧张"));
        assertEquals(0, BodyInfoApi.calculateScore("25", "", "60", "正常"));
        assertEquals(0, BodyInfoApi.calculateScore("25", "1.7m", "60", "正常"));
    }
}
