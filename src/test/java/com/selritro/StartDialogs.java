package com.selritro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.base.business.app.manager.AppNotifier;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.update.core.UpdateDialogManager;
import com.base.business.utils.UpdateUtils;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.busniess.login.Accounts;
import com.selritro.busniess.main.popup.MainDialogManager;
import com.selritro.shuibaobao.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the start-up dialogs: a new device with the app freshly installed, the clock,
 * the dialog on screen, and the user's answers to the first launch's questions.
 */
public class StartDialogs {

    /**
     * A device of its own (its ANDROID_ID, so its own visitor account at the backend stand-in) and
     * the app's singletons as a new process has them (they live across tests in one JVM).
     */
    public static void newDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        Accounts.restart();
        set(MainDialogManager.class, "instance", null);
        set(UpdateDialogManager.class, "instance", null);
        set(ClickUtils.class, "lastClickTime", 0L);
        UpdateUtils.isLaunchBlocked = false;
        UpdateUtils.isFirstRun = false;
        UpdateUtils.dialogShowing = false;
        AppNotifier.getInstance().deleteObservers();
        // FileProvider keeps the folders it resolved, and each test's files live in folders of its own.
        set(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * The device of a user who answered the first launch's questions (agreed, allowed) and is not
     * logged in, the visitor judgement done.
     */
    public static void returningUser() {
        AppPrefs.putBoolean("key_show_bdd_privacy_policy", false);
        AppPrefs.putBoolean("key_is_judged_visitor", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, moving its clock on, until done holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The dialog shown last while it is still showing; null when none is. */
    public static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Waits for a dialog of type to show, and returns it. */
    public static <T extends Dialog> T await(final Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(showing()));
        return type.cast(showing());
    }

    /** A tap on the view id of dialog, after the double-tap guard's interval. */
    public static void tap(Dialog dialog, int id) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(dialog.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The user agrees to the privacy policy on screen (taps its agree button). */
    public static void agreePrivacy() throws Exception {
        waitFor(() -> showing() != null && showing().findViewById(R.id.hg) != null);
        tap(showing(), R.id.hg);
    }

    /** The user answers the system's permission dialog for what activity asked last. */
    public static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission was asked for", request);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
