package com.selritro.busniess.sleep.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selritro.Accounts;
import com.selritro.Await;
import com.selritro.shuibaobao.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SleepReportActivityTest {

    @After
    public void logOut() {
        Accounts.logOut();
    }

    /** The report lists the user's nights from the backend: a bar per month, then its days. */
    @Test
    public void reportListsMonthsAndDays() throws Exception {
        backend.BackendServer.start();
        Accounts.logIn("tok-sleep-report");
        ActivityController<SleepReportActivity> controller = Robolectric.buildActivity(SleepReportActivity.class).setup();
        try {
            final RecyclerView list = controller.get().findViewById(R.id.sleep_report_list);
            Await.until(() -> list.getAdapter().getItemCount() > 0);
            // sleep.json: one night in October, two in November, newest month first
            assertEquals(5, list.getAdapter().getItemCount());
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            assertEquals("2026年11月", text(list.getChildAt(0), R.id.qj));
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ho).getVisibility());
            assertEquals("11月03日", text(list.getChildAt(1), R.id.pn));
            assertEquals("周二", text(list.getChildAt(1), R.id.s6));
            assertEquals("23:55", text(list.getChildAt(1), R.id.ra));
            assertEquals("07:30", text(list.getChildAt(1), R.id.pz));
            assertEquals("7小时35分", text(list.getChildAt(1), R.id.r7));
            assertEquals("2026年10月", text(list.getChildAt(3), R.id.qj));
            assertEquals(View.GONE, controller.get().findViewById(R.id.sleep_report_empty).getVisibility());
        } finally {
            controller.destroy();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
