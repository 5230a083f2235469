package com.selritro.common.view.activity;

import android.content.Intent;
import android.net.Uri;

import com.selritro.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareInstallWakeUpActivityTest {

    @Test
    public void shareInstallLinkStartsTheAppWhenItIsNotRunning() throws Exception {
        AppState.forgetEarlierTests();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("shuibaobaoinstall://invite?code=8848"));
        assertEquals(ShareInstallWakeUpActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(view, 0).activityInfo.name);

        ShareInstallWakeUpActivity door =
                Robolectric.buildActivity(ShareInstallWakeUpActivity.class, view).setup().get();

        Intent started = shadowOf(door).getNextStartedActivity();
        assertEquals("com.selritro.busniess.welcome.WelcomeActivity", started.getComponent().getClassName());
    }
}
