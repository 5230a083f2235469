package com.base.business.update.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.base.business.ResourceIds;
import com.base.business.update.dialog.EnforcementUpdateDialog;
import com.base.business.update.dialog.InstallUpdateDialog;
import com.base.business.update.dialog.NotEnforcementUpdateDialog;
import com.selritro.StartDialogs;
import com.selritro.StartHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import backend.BackendServer;
import backend.PollingEndpoints;
import backend.PopupEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The self-update check at start and its prompts: optional, install, forced. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private static final String PACKAGE_URL = "https://localhost:18443/type_up_version/apk/waterbaby-2.0.0.apk";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StartDialogs.newDevice();
        StartDialogs.returningUser();
        // No home popup of the polling config over the update prompt.
        BackendServer.start();
        PollingEndpoints.config.remove("popup_keep_walking");
    }

    @After
    public void tearDown() {
        PopupEndpoints.withdraw();
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The app starts and finds release 2.0.0 of updateType on offer. */
    private Dialog startWithRelease(String updateType) throws Exception {
        PopupEndpoints.publish("2.0.0", "修复若干问题", updateType);
        StartHarness.launch();
        Dialog prompt = StartDialogs.await(NotEnforcementUpdateDialog.class);
        assertEquals("v2.0.0", ((TextView) prompt.findViewById(ResourceIds.IdRes.tv_version)).getText().toString());
        assertEquals("修复若干问题", ((TextView) prompt.findViewById(ResourceIds.IdRes.tv_update_dsc)).getText().toString());
        return prompt;
    }

    private static void assertInstallerStarted() {
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void laterDownloadsNothing() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        Dialog prompt = startWithRelease("3");
        network(ConnectivityManager.TYPE_WIFI);
        StartDialogs.tap(prompt, ResourceIds.IdRes.btn_cancel);

        assertFalse(prompt.isShowing());
        // Time enough for a download.
        final long end = System.currentTimeMillis() + 2000;
        StartDialogs.waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(new File(ApkFileUtils.getApkPath(PACKAGE_URL)).exists());
        assertFalse(StartDialogs.showing() instanceof InstallUpdateDialog);
    }

    @Test
    public void updateNowDownloadsThenOffersTheInstall() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        StartDialogs.tap(startWithRelease("3"), ResourceIds.IdRes.btn_ok);

        Dialog install = StartDialogs.await(InstallUpdateDialog.class);
        assertTrue(new File(ApkFileUtils.getApkPath(PACKAGE_URL)).exists());
        StartDialogs.tap(install, ResourceIds.IdRes.btn_ok);

        assertFalse(install.isShowing());
        assertInstallerStarted();
    }

    @Test
    public void forcedUpdateOnMobileDataAsksFirstAndThenStaysUntilInstalled() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // The downloaded file is a package the system can read.
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.versionName = "2.0.0";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(ApkFileUtils.getApkPath(PACKAGE_URL), info);
        StartDialogs.tap(startWithRelease("2"), ResourceIds.IdRes.btn_ok);

        AlertDialog dataWarning = StartDialogs.await(AlertDialog.class);
        assertTrue(dataWarning.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        Dialog forced = StartDialogs.await(EnforcementUpdateDialog.class);
        forced.onBackPressed();
        StartDialogs.tap(forced, ResourceIds.IdRes.tv_update_button);

        assertTrue(forced.isShowing());
        assertInstallerStarted();
    }
}
