/*
 * Shows a dialog at the bottom of the screen with hour and minute wheels and reports the picked
 * time as an "HH:mm" string. The constructor builds the two value lists and their adapters, and
 * setTime positions the wheels from a string. Confirm reads the wheel positions back through the
 * same lists and passes the joined text to OnTimeSelectedListener. The adapters, applyTime and
 * onClick all share these lists, so one index means the same value in all three.
 */
package com.selritro.busniess.remindersetting.view.widget.dialog;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.lib.common.utils.ClickUtils;
import com.selritro.busniess.remindersetting.view.widget.wheelview.adapter.WheelAdapter;
import com.selritro.busniess.remindersetting.view.widget.wheelview.view.WheelView;
import com.selritro.shuibaobao.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：时间选择器弹窗
 */
public class TimePickerDialog extends Dialog implements View.OnClickListener {
    private TextView confirmView, cancelView;

    private WheelView hourWheel, minuteWheel;

    /**
     * hourValues holds "00".."23" and minuteValues holds "00".."59". Entries are
     * zero-padded to two characters so that indexOf matches the parts of an "HH:mm" string.
     */
    private List<String> hourValues, minuteValues;

    private OnTimeSelectedListener listener;

    /**
     * Holds the last confirmed time and is written only in onClick.
     */
    private String selectedTime;

    private FragmentActivity activity;

    public TimePickerDialog(@NonNull FragmentActivity activity) {
        super(activity, R.style.h4);
        this.activity = activity;
        setContentView(LayoutInflater.from(activity).inflate(R.layout.bp, null));

        initViews();
        setupWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        confirmView = findViewById(R.id.pu);
        cancelView = findViewById(R.id.ps);
        hourWheel = findViewById(R.id.tp);
        minuteWheel = findViewById(R.id.tq);

        // initWheels runs in the constructor, so hourValues and minuteValues exist before setTime
        // can call applyTime.
        initWheels();
        bindListeners();
    }


    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Null or empty input selects the current time; applyTime describes how other strings are
     * matched.
     */
    public void setTime(String time) {
        applyTime(time);
    }

    private void bindListeners() {
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by ClickUtils.isValidClick are ignored, so neither callback fires and
        // the dialog stays open.
        if (!ClickUtils.isValidClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ps: // 取消
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.pu: // 确定
                // The result is built from list entries. For example, hour index 9 and minute
                // index 5 give "09:05".
                String selectedHour = hourValues.get(hourWheel.getCurrentItem());
                String selectedMinute = minuteValues.get(minuteWheel.getCurrentItem());
                selectedTime = selectedHour + ":" + selectedMinute;
                if (listener != null) {
                    listener.onTimeSelected(selectedTime);
                }
                dismiss();
                break;
        }
    }


    private void initWheels() {
        hourValues = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Values below 10 get a leading zero; for example, 7 becomes "07" and 15 stays "15".
            hourValues.add(i < 10 ? "0" + i : "" + i);
        }

        minuteValues = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minuteValues.add(i < 10 ? "0" + i : i + "");
        }

        // Each adapter reads its shared list, so the wheel shows the same strings that applyTime
        // and onClick index into.
        WheelAdapter<String> hourAdapter = new WheelAdapter<String>() {
            @Override
            public int indexOf(String o) {
                return hourValues.indexOf(o);
            }

            @Override
            public int getItemsCount() {
                return hourValues.size();
            }

            @Override
            public String getItem(int i) {
                return hourValues.get(i);
            }
        };
        hourWheel.setAdapter(hourAdapter);

        WheelAdapter<String> minuteAdapter = new WheelAdapter<String>() {
            @Override
            public int indexOf(String o) {
                return minuteValues.indexOf(o);
            }

            @Override
            public int getItemsCount() {
                return minuteValues.size();
            }

            @Override
            public String getItem(int i) {
                return minuteValues.get(i);
            }
        };
        minuteWheel.setAdapter(minuteAdapter);
    }


    /**
     * 应用指定时间，为空时使用当前时间
     */
    private void applyTime(String time) {
        if (TextUtils.isEmpty(time)) {
            // The current time is formatted on a 24-hour clock in the default time zone; for
            // example, 2:03 pm gives "14:03".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            time = simpleDateFormat.format(new Date());
        }
        String[] values = time.split(":");
        // Exactly two parts are required; "12:30:00" splits into three parts and "1230" into one,
        // so both send the wheels to the first entry.
        if (values.length == 2) {
            int hourIndex = hourValues.indexOf(values[0]);
            int minuteIndex = minuteValues.indexOf(values[1]);
            // A part not found in its list moves that wheel to the first entry. For example,
            // "9:05" sets the hour to "00" because "9" is not padded.
            if (hourIndex != -1) {
                hourWheel.setCurrentItem(hourIndex);
            } else {
                hourWheel.setCurrentItem(0);
            }
            if (minuteIndex != -1) {
                minuteWheel.setCurrentItem(minuteIndex);
            } else {
                minuteWheel.setCurrentItem(0);
            }
        } else {
            hourWheel.setCurrentItem(0);
            minuteWheel.setCurrentItem(0);
        }
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 时间选择监听
     */
    public interface OnTimeSelectedListener {
        /**
         * time is always two digits, a colon and two digits, for example "23:59".
         */
        void onTimeSelected(String time);

        void onCancel();
    }
}
