package com.selritro.busniess.main.popup;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.StartDialogs;
import com.selritro.StartHarness;
import com.selritro.busniess.main.view.dialog.PrivacyPolicyDialog;
import com.selritro.busniess.main.view.dialog.SingleButtonDialog;
import com.selritro.busniess.main.view.dialog.TwoButtonDialog;
import com.selritro.common.view.widget.dialog.LoadingDialog;
import com.selritro.shuibaobao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first launch's privacy consent and the app's permissions, as MainActivity starts them. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPermissionHelperTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        StartDialogs.newDevice();
        List<Activity> reached = StartHarness.launch();
        main = reached.get(reached.size() - 1);
    }

    @Test
    public void agreeingAsksForThePermissions() throws Exception {
        Dialog policy = StartDialogs.await(PrivacyPolicyDialog.class);
        assertEquals("欢迎使用水宝宝", ((TextView) policy.findViewById(R.id.qw)).getText().toString());

        StartDialogs.agreePrivacy();

        assertFalse(policy.isShowing());
        assertFalse(AppPrefs.getBoolean("key_show_bdd_privacy_policy", true));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void disagreeingOffersToReadAgainOrQuit() throws Exception {
        StartDialogs.tap(StartDialogs.await(PrivacyPolicyDialog.class), R.id.px);
        // "read again" brings the policy back.
        StartDialogs.tap(StartDialogs.await(TwoButtonDialog.class), R.id.oh);
        StartDialogs.tap(StartDialogs.await(PrivacyPolicyDialog.class), R.id.px);
        // "quit" closes the app, and the policy stays unanswered.
        StartDialogs.tap(StartDialogs.await(TwoButtonDialog.class), R.id.og);

        assertTrue(main.isFinishing());
        assertTrue(AppPrefs.getBoolean("key_show_bdd_privacy_policy", true));
        assertEquals(null, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionIsExplainedAndSettingsGrantItThenThePopupShows() throws Exception {
        StartDialogs.await(PrivacyPolicyDialog.class);
        StartDialogs.agreePrivacy();
        StartDialogs.answerPermissions(main, false);

        Dialog rationale = StartDialogs.await(SingleButtonDialog.class);
        assertEquals(main.getString(R.string.df), ((TextView) rationale.findViewById(R.id.ds)).getText().toString());
        // After a refusal the system dialog no longer shows, so the button opens the app's settings.
        StartDialogs.tap(rationale, R.id.pf);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(1001, settings.requestCode);

        // The user allows them there and comes back: the start-up popup follows.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, new Intent());
        StartDialogs.await(LoadingDialog.class);
    }
}
