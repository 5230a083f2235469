package com.selritro.common.view.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.common.utils.ScreenUtil;
import com.selritro.shuibaobao.R;

/**
 * A screen's title bar: back button, an optional close button, the title, a loading mark and a
 * right button; above them a status-bar strip that showStatusBarOnly shows in place of the bar.
 */
public class TitleBar extends LinearLayout {

    public interface OnLeftBtnClickListener {
        void onClick();
    }

    public interface OnLeftSecondBtnClickListener {
        void onClick();
    }

    private final View statusBar;
    private final View bar;
    private final TextView leftBtn;
    private final TextView leftSecondBtn;
    private final TextView titleText;
    private final View loading;
    private final View rightImgBtn;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.title_bar_bg));
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        statusBar = findViewById(R.id.title_bar_status);
        bar = findViewById(R.id.title_bar_bar);
        leftBtn = (TextView) findViewById(R.id.title_bar_left);
        leftSecondBtn = (TextView) findViewById(R.id.title_bar_left_second);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        loading = findViewById(R.id.title_bar_loading);
        rightImgBtn = findViewById(R.id.title_bar_right_img);
    }

    public void setTitelText(String title) {
        titleText.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setLeftBtnVisible(boolean visible) {
        leftBtn.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setLeftBtnOnClickListener(final OnLeftBtnClickListener listener) {
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    /** The close button shows once it has something to do. */
    public void setLeftSecondBtnOnClickListener(final OnLeftSecondBtnClickListener listener) {
        leftSecondBtn.setVisibility(VISIBLE);
        leftSecondBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setRightImgBtnVisibility(int visibility) {
        rightImgBtn.setVisibility(visibility);
    }

    public void showLoading(boolean show) {
        loading.setVisibility(show ? VISIBLE : GONE);
    }

    /** Colours the status-bar strip. */
    public void setCustomStatusBarColor(int colorRes) {
        statusBar.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Hides the bar and shows the status-bar strip, as tall as the status bar. */
    public void showStatusBarOnly() {
        bar.setVisibility(GONE);
        statusBar.setPadding(0, ScreenUtil.getStatusBarHeight(getContext()), 0, 0);
        statusBar.setVisibility(VISIBLE);
    }
}
