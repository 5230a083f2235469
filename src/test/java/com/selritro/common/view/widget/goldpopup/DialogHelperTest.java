package com.selritro.common.view.widget.goldpopup;

import android.app.Activity;
import android.app.Dialog;
import android.support.shadow.view.CountCloseView;
import android.view.View;
import android.widget.TextView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.StartDialogs;
import com.selritro.shuibaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The gold-coin popups as DialogHelper shows them, in the style the pref key_gold_dia_style picks. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static DialogInfo coins() {
        DialogInfo info = new DialogInfo();
        info.sourceId = 30;
        info.channelId = 1230;
        info.ratio = 0.12;
        info.adType = 6;
        return info;
    }

    @Test
    public void eachStyleShowsTheCoinsAndItsButton() throws Exception {
        int[] styles = {0, 2, 3, 4, 5, 6, 7, 8};
        Class<?>[] types = {BottomRightDialog.class, BaseLayoutDialog.class, BadgeDialog.class, PulseDialog.class,
                SimpleDialog.class, CornerMarginTinyDialog.class, CornerMarginSmallDialog.class, CornerMarginDialog.class};
        for (int i = 0; i < styles.length; i++) {
            AppPrefs.putInt("key_gold_dia_style", styles[i]);
            final boolean[] pressed = {false};
            DialogHelper.showDefaultDialog(activity, coins(), () -> pressed[0] = true, null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(types[i], dialog.getClass());
            assertTrue(dialog.isShowing());
            assertEquals("恭喜获得30金币", text(dialog, R.id.kd));
            assertTrue(text(dialog, R.id.p2).contains("1,230"));
            assertEquals(styles[i] == 3, dialog.findViewById(R.id.a_) != null
                    && dialog.findViewById(R.id.a_).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.cd).getVisibility());

            StartDialogs.tap(dialog, R.id.cd);
            assertFalse(dialog.isShowing());
            assertTrue(pressed[0]);
        }
    }

    @Test
    public void auditModeShowsNoGoldPopup() throws Exception {
        AppPrefs.putBoolean("polling_verify_code_onff", true);
        DialogInfo info = coins();
        info.positionKey = "popwatersign";
        DialogHelper.showGoldDialogSimple(activity, info, () -> { });
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The ad popups' close countdown started again keeps its pace: from 3, the button becomes tappable at 4 s, not sooner. */
    @Test
    public void closeCountdownStartedTwiceKeepsItsPace() {
        CountCloseView close = new CountCloseView(activity);
        activity.setContentView(close);
        close.startCountdown(3);
        close.startCountdown(3);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(close.isClickable());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(close.isClickable());
    }
}
