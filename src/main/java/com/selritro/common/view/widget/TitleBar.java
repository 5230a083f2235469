package com.selritro.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page's title bar: back, close (the second left button), the title, a loading spinner and a
 * right button.
 */
public class TitleBar extends LinearLayout {

    public interface OnLeftBtnClickListener {
        void onClick();
    }

    public interface OnLeftSecondBtnClickListener {
        void onClick();
    }

    private final TextView leftBtn;
    private final TextView leftSecondBtn;
    private final TextView titleText;
    private final ProgressBar loading;
    private final TextView rightBtn;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftBtn = button(context, "返回");
        leftSecondBtn = button(context, "关闭");
        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#222222"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        rightBtn = button(context, "更多");
        int spinner = (int) (20 * getResources().getDisplayMetrics().density);
        addView(leftBtn);
        addView(leftSecondBtn);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(loading, new LayoutParams(spinner, spinner));
        addView(rightBtn);
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    public void setLeftBtnVisible(boolean visible) {
        leftBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftBtnOnClickListener(final OnLeftBtnClickListener listener) {
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setLeftSecondBtnOnClickListener(final OnLeftSecondBtnClickListener listener) {
        leftSecondBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setRightBtnVisible(boolean visible) {
        rightBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showLoading(boolean show) {
        loading.setVisibility(show ? VISIBLE : GONE);
    }
}
