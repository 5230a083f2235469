package com.selritro.common.helper;

import com.selritro.shuibaobao.R;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CrashReportInitializerTest {

    @Test
    public void theAppStartSetsUpCrashReportingWithTheAppsId() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bz), CrashReport.getAppID());
    }
}
