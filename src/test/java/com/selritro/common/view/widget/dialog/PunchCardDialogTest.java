package com.selritro.common.view.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.selritro.StartDialogs;
import com.selritro.shuibaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The punch-card dialog after a drink check-in, as the water page shows it. */
@RunWith(RobolectricTestRunner.class)
public class PunchCardDialogTest {

    @Test
    public void checkInDialogOpensTheAppSettings() throws Exception {
        StartDialogs.newDevice();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PunchCardDialog dialog = new PunchCardDialog(activity, R.style.h4);
        dialog.setSource("from_daka");
        dialog.show();
        assertEquals(activity.getString(R.string.cp), ((TextView) dialog.findViewById(R.id.rg)).getText().toString());

        StartDialogs.tap(dialog, R.id.pf);

        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
