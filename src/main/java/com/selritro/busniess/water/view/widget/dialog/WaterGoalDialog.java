package com.selritro.busniess.water.view.widget.dialog;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selritro.busniess.remindersetting.view.widget.wheelview.adapter.WheelAdapter;
import com.selritro.busniess.remindersetting.view.widget.wheelview.view.WheelView;
import com.selritro.shuibaobao.R;

import java.util.Arrays;
import java.util.List;

/**
 * Picks the cup: how many ml one check-in drinks.
 */
public class WaterGoalDialog extends Dialog implements View.OnClickListener {

    private static final List<Integer> CUPS = Arrays.asList(100, 150, 200, 250, 300, 350, 400, 500);

    private final WheelView wheelView;
    private OnGoalSelectListener listener;

    public WaterGoalDialog(@NonNull FragmentActivity activity) {
        super(activity, R.style.h4);
        setContentView(LayoutInflater.from(activity).inflate(R.layout.water_cup_picker, null));
        wheelView = findViewById(R.id.water_cup_wheel);
        wheelView.setCyclic(false);
        wheelView.setLabel("ml");
        wheelView.setAdapter(new WheelAdapter<Integer>() {
            @Override
            public int getItemsCount() {
                return CUPS.size();
            }

            @Override
            public Integer getItem(int index) {
                return CUPS.get(index);
            }

            @Override
            public int indexOf(Integer item) {
                return CUPS.indexOf(item);
            }
        });
        findViewById(R.id.ps).setOnClickListener(this);
        findViewById(R.id.pu).setOnClickListener(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /** Shows the cup in use; a size the wheel does not hold leaves the wheel where it is. */
    public void setSelectedGoal(int goal) {
        int index = CUPS.indexOf(goal);
        if (index >= 0) {
            wheelView.setCurrentItem(index);
        }
    }

    public void setOnGoalSelectListener(OnGoalSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.getId() == R.id.pu) {
                listener.onConfirm(CUPS.get(wheelView.getCurrentItem()));
            } else {
                listener.onCancel();
            }
        }
        dismiss();
    }

    public interface OnGoalSelectListener {
        void onConfirm(Integer value);

        void onCancel();
    }
}
