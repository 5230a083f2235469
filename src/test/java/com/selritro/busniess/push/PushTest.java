package com.selritro.busniess.push;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.log.db.ButtonClickLogDao;
import com.selritro.Await;
import com.selritro.busniess.push.state.PushState;
import com.selritro.busniess.welcome.WelcomeActivity;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push init picks the phone maker's channel, whose token reaches the backend; a click opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        PushState.miPushRegistered = false;
        PushState.huaweiPushRegistered = false;
    }

    /** The phone's maker; the maker the app start found (and RomUtils keeps) is forgotten. */
    private void madeBy(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        for (String key : new String[]{"isHuaWeiSystem", "isMIUI", "isOPPOSystem", "isVivoSystem"}) {
            AppPrefs.remove(key);
        }
    }

    private String reportedToken() {
        return AppPrefs.getString("key_push_token", "");
    }

    @Test
    public void xiaomiPhoneRegistersMiPushAndReportsItsRegId() throws Exception {
        madeBy("Xiaomi");
        PushManager.getInstance().init(app);
        Await.until(() -> reportedToken().startsWith("mi-"));
        assertTrue(PushState.isAnyPushRegistered());
    }

    @Test
    public void huaweiPhoneWithHmsReportsItsToken() throws Exception {
        madeBy("HUAWEI");
        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        hms.versionCode = 20503300;
        shadowOf(app.getPackageManager()).installPackage(hms);
        PushManager.getInstance().init(app);
        Await.until(() -> reportedToken().startsWith("hms-"));
        assertTrue(PushState.huaweiPushRegistered);
    }

    @Test
    public void oppoPhoneReportsItsRegisterId() throws Exception {
        madeBy("OPPO");
        PackageInfo mcs = new PackageInfo();
        mcs.packageName = "com.heytap.mcs";
        shadowOf(app.getPackageManager()).installPackage(mcs);
        PushManager.getInstance().init(app);
        Await.until(() -> reportedToken().startsWith("oppo-"));
    }

    @Test
    public void aChangedVivoRegIdIsReportedInPlaceOfTheOldOne() throws Exception {
        madeBy("vivo");
        PushManager.getInstance().init(app);
        Await.until(() -> reportedToken().startsWith("vivo-"));

        // the backend takes the new one only as the successor of the one it holds
        Intent changed = new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(app.getPackageName());
        app.sendBroadcast(changed.putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, "vivo-changed"));
        Await.until(() -> reportedToken().equals("vivo-changed"));
    }

    @Test
    public void miPushNotificationClickOpensTheAppAndIsTracked() throws Exception {
        Intent click = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, "{}")
                .putExtra(PushMessageReceiver.EXTRA_CLICKED, true);
        app.sendBroadcast(click);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        Await.until(() -> ButtonClickLogDao.getInstance(app).getButtonLogs(-1).toString().contains("1010050"));
    }
}
