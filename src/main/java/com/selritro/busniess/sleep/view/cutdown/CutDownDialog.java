/*
 * Shows a dialog at the bottom of the screen where the user picks a stop timer in minutes from a
 * fixed wheel of ten values, 5 to 90. The chosen value is passed to an OnTimeSelectedListener. The
 * constructor inflates the layout, builds the wheel adapter and the button handlers, then sizes
 * the window. Each show() selects the stored default minute on the wheel. Confirm reads the
 * wheel's index back from the same options list that backs the adapter, so the list and the wheel
 * positions must stay in step.
 */
package com.selritro.busniess.sleep.view.cutdown;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.utils.DimenUtils;
import com.base.lib.common.utils.StatusBarUtils;
import com.selritro.busniess.remindersetting.view.widget.wheelview.adapter.WheelAdapter;
import com.selritro.busniess.remindersetting.view.widget.wheelview.view.WheelView;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时停止 Dialog
 */
public class CutDownDialog extends Dialog {
    private final Context context;
    private WheelView wheelView;
    private TextView cancelButton;
    private TextView confirmButton;

    private List<Integer> options;
    private WheelAdapter<Integer> adapter;

    public CutDownDialog(Context context) {
        super(context, R.style.h4);
        this.context = context;
        // This builds the views and the adapter in the constructor, so adapter is never null by
        // the time show() uses it.
        initViews();
        initWindow();
    }

    private void initViews() {
        setContentView(R.layout.c0);
        wheelView = findViewById(R.id.tm);
        cancelButton = findViewById(R.id.nj);
        confirmButton = findViewById(R.id.nk);
        setupWheel();
        bindClicks();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The width is the screen width minus 40dp. For example, a 1080px screen at density 3
        // gives 1080 - 120 = 960px.
        lp.width = StatusBarUtils.getScreenWidth(context) - DimenUtils.dipToPx(40);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Outside taps do not close the dialog, so the user leaves it through one of its buttons.
        setCanceledOnTouchOutside(false);
    }

    // 设置定时停止回调
    private OnTimeSelectedListener timeListener;

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.timeListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // 显示之前默认选中的时间
        int defaultTime = AppPrefs.getInt("default_cut_down_time", 30);
        // The value is looked up among the options, so 30 maps to index 5. A stored value that is
        // not an option, such as 40, gives -1, and that -1 goes to setCurrentItem unchanged.
        int idx = adapter.indexOf(defaultTime);
        wheelView.setCurrentItem(idx);
    }

    private void setupWheel() {
        loadOptions();
        // The wheel is not cyclic, so scrolling stops at 5 at one end and 90 at the other.
        wheelView.setCyclic(false);
        wheelView.setLabel("");
        wheelView.setCenterLabel(false);
        wheelView.setTextSize(18);
        wheelView.setTypeface(Typeface.DEFAULT);
        wheelView.setCanDrawLine(false);
        adapter = new WheelAdapter<Integer>() {
            @Override
            public int getItemsCount() {
                // The adapter reads the live options list rather than a copy, so the count and the
                // items always match what loadOptions built.
                return options.size();
            }

            @Override
            public Integer getItem(int pos) {
                return options.get(pos);
            }

            @Override
            public int indexOf(Integer item) {
                // List.indexOf compares with equals, so a boxed Integer matches by value, not by
                // reference.
                return options.indexOf(item);
            }
        };
        wheelView.setAdapter(adapter);
    }

    private void loadOptions() {
        // The insertion order sets the wheel positions: index 0 is 5, index 5 is 30 and index 9 is
        // 90. Values step by 5 up to 30, then by 15.
        options = new ArrayList<>();
        options.add(5);
        options.add(10);
        options.add(15);
        options.add(20);
        options.add(25);
        options.add(30);
        options.add(45);
        options.add(60);
        options.add(75);
        options.add(90);
    }

    private void bindClicks() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minute is reported only when a listener is set and the wheel index is
                // non-negative, for example index 7 reports 60. The dialog is dismissed in every
                // case.
                if (timeListener != null) {
                    int pos = wheelView.getCurrentItem();
                    if (pos >= 0) {
                        timeListener.onTimeSelected(options.get(pos));
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * 设置定时停止监听
     */
    public interface OnTimeSelectedListener {
        /**
         * The value passed is one of the entries in options, in minutes.
         */
        void onTimeSelected(int minute);
    }
}
