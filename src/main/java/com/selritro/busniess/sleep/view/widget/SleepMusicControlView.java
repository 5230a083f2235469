/*
 * Provides a bottom music bar showing a timer text, the track name and a play/pause button. Taps
 * on the info area and the button are forwarded to an OnMusicViewClickListener. The timer text
 * starts from the stored default stop time in AppPrefs and is later replaced by whatever string
 * setTimeText receives. The button icon is switched by showPlayIcon and showPauseIcon. Play taps
 * pass through ClickUtils.isFastClick, info taps do not.
 */
package com.selritro.busniess.sleep.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.shuibaobao.R;

/**
 * 底部音乐控制 view
 */
public class SleepMusicControlView extends SquareRelativeLayout implements View.OnClickListener {
    private TextView timeText;
    private TextView musicName;
    private ImageView playButton;

    private OnMusicViewClickListener listener;

    public SleepMusicControlView(Context context) {
        super(context);
    }

    public SleepMusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepMusicControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContent(Context context) {
        inflate(context, R.layout.fc, this);
        timeText = findViewById(R.id.c2);
        RelativeLayout infoLayout = findViewById(R.id.c1);
        musicName = findViewById(R.id.j9);
        playButton = findViewById(R.id.j_);
        infoLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // 格式化时间
        int defaultTime = AppPrefs.getInt("default_cut_down_time", 30);
        // This reads the same preference key CutDownDialog uses: the default 30 shows "30:00", and
        // 0 leaves the layout's text in place.
        if (defaultTime != 0) {
            timeText.setText(defaultTime + ":00");
        }
    }

    /**
     * 刷新时间
     */
    public void setTimeText(String time) {
        timeText.setText(time);
    }

    /**
     * 刷新音乐名称
     */
    public void setMusicName(String name) {
        musicName.setText(name);
    }

    @Override
    public void onClick(View v) {
        // The switch goes by view id, and both listener calls are skipped while no listener is
        // set.
        switch (v.getId()) {
            case R.id.c1:
                if (listener != null) {
                    listener.onInfoClick();
                }
                break;
            case R.id.j_:
                // Because of short-circuit evaluation, isFastClick is consulted only when a
                // listener is set.
                if (listener != null && !ClickUtils.isFastClick()) {
                    listener.onPlayClick();
                }
                break;
            default:
                break;
        }
    }

    public interface OnMusicViewClickListener {
        void onPlayClick();
        void onInfoClick();
    }

    public void setOnMusicViewClickListener(OnMusicViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * 显示播放按钮
     */
    public void showPlayIcon() {
        // Only the icon changes; the listener is not called.
        playButton.setImageResource(R.drawable.j4);
    }

    /**
     * 显示暂停按钮
     */
    public void showPauseIcon() {
        playButton.setImageResource(R.drawable.j2);
    }
}
