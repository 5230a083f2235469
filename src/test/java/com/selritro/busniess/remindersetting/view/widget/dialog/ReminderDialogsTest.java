package com.selritro.busniess.remindersetting.view.widget.dialog;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.base.lib.common.utils.ClickUtils;
import com.selritro.busniess.remindersetting.model.ReminderConfig;
import com.selritro.busniess.remindersetting.view.widget.wheelview.view.WheelView;
import com.selritro.shuibaobao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder-setting dialogs hand the user's picks to their caller. */
@RunWith(RobolectricTestRunner.class)
public class ReminderDialogsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The double-tap guard is shared by all clicks; the clock starts again with each test.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
    }

    /** Lets the main looper run, list animations included. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Drags the wheel up by rows (slowly, so it does not fling). */
    private static void turn(WheelView wheel, int rows) {
        float rowHeight = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - rows * rowHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - rows * rowHeight, 0));
        idle();
    }

    @Test
    public void timePickerGivesTheTimeOnItsWheels() {
        TimePickerDialog dialog = new TimePickerDialog(activity);
        final AtomicReference<String> picked = new AtomicReference<>();
        dialog.setListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                picked.set(time);
            }

            @Override
            public void onCancel() {
                picked.set("cancel");
            }
        });
        dialog.setTime("00:45");
        dialog.show();
        idle();
        click(dialog, R.id.pu);
        assertEquals("00:45", picked.get());

        dialog.setTime("23:45");
        dialog.show();
        idle();
        // The hour wheel turns round: two rows on from 23 is 01.
        turn((WheelView) dialog.findViewById(R.id.tp), 2);
        turn((WheelView) dialog.findViewById(R.id.tq), -3);
        click(dialog, R.id.pu);
        assertEquals("01:42", picked.get());
    }

    @Test
    public void chosenTimesReachTheChoiceListener() {
        ReminderConfig config = new ReminderConfig();
        config.setScheduleType(1);
        ReminderConfig.ReminderSchedule schedule = new ReminderConfig.ReminderSchedule();
        schedule.setStartTime("09:00");
        schedule.setEndTime("21:00");
        schedule.setRepeatCount(90);
        config.setSingleSchedule(schedule);
        List<ReminderConfig.ReminderOption> items = new ArrayList<>();
        for (String time : Arrays.asList("08:00", "12:00", "18:00")) {
            ReminderConfig.ReminderOption option = new ReminderConfig.ReminderOption();
            option.setName(time);
            option.setSelected(1);
            items.add(option);
        }
        config.setItems(items);

        ChoiceDialog choice = new ChoiceDialog(activity);
        final AtomicReference<List<ReminderConfig.ReminderOption>> chosen = new AtomicReference<>();
        final AtomicReference<Integer> chosenType = new AtomicReference<>();
        choice.setListener(new ChoiceDialog.OnChoiceSelectedListener() {
            @Override
            public void onConfirm(int type, List<ReminderConfig.ReminderOption> items) {
                chosenType.set(type);
                chosen.set(items);
            }

            @Override
            public void onCancel() {
            }
        });
        choice.bindData(config);
        choice.show();
        idle();

        // "Times of one's own" opens their list.
        click(choice, R.id.hm);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ItemPickerDialog);
        click(picker, R.id.remind_item_edit);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.remind_item_list);
        assertEquals(3, list.getChildCount());
        // Delete 12:00, then move 18:00 three hours on.
        list.getChildAt(1).findViewById(R.id.fc).performClick();
        idle();
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).findViewById(R.id.fg).performClick();
        idle();
        Dialog timePicker = ShadowDialog.getLatestDialog();
        assertTrue(timePicker instanceof TimePickerDialog);
        turn((WheelView) timePicker.findViewById(R.id.tp), 3);
        click(timePicker, R.id.pu);
        click(picker, R.id.pu);
        click(choice, R.id.pu);

        assertEquals(Integer.valueOf(2), chosenType.get());
        assertEquals(2, chosen.get().size());
        assertEquals("08:00", chosen.get().get(0).getName());
        assertEquals("21:00", chosen.get().get(1).getName());
        // The caller's own options are untouched until it takes the result.
        assertEquals(3, config.getItems().size());
    }

    @Test
    public void reminderModePickedIsConfirmed() {
        RepeatDialog dialog = new RepeatDialog(activity);
        final AtomicReference<Integer> mode = new AtomicReference<>();
        dialog.setListener(new RepeatDialog.OnRepeatSelectedListener() {
            @Override
            public void onConfirm(int repeat) {
                mode.set(repeat);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setRepeat(2);
        dialog.show();
        idle();
        click(dialog, R.id.ia);
        click(dialog, R.id.pu);
        assertEquals(Integer.valueOf(3), mode.get());
    }
}
