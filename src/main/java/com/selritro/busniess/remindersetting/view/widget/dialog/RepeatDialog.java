/*
 * Shows a dialog at the bottom of the screen for choosing a repeat count from 1 to 4, with a
 * checked icon on the chosen option. setRepeat sets both the reported value and the shown choice.
 * Option clicks update them and give sound or vibration feedback, and confirm passes repeatValue
 * to the OnRepeatSelectedListener. A SoundPool sample and the system Vibrator are set up in the
 * constructor. The sound can play only after its asynchronous load has stored a sample id.
 */
package com.selritro.busniess.remindersetting.view.widget.dialog;

import android.app.Dialog;
import android.app.Service;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.common.utils.ClickUtils;
import com.selritro.shuibaobao.R;

/**
 * 描述：重复次数选获取Dialog
 */
public class RepeatDialog extends Dialog implements View.OnClickListener {
    private ImageView optionOneIcon, optionTwoIcon, optionThreeIcon, optionFourIcon;
    private TextView confirmView, cancelView;
    /**
     * repeatValue is what confirm reports; selectedRepeat is the option whose icon is currently
     * checked, which updateIcons reads to uncheck it before checking the next one.
     */
    private int repeatValue, selectedRepeat;

    private OnRepeatSelectedListener listener;

    private FragmentActivity activity;

    // 声音播放
    private SoundPool soundPool;
    // 加载进度完成时 soundId
    private int soundId;
    // 是否支持震动
    private boolean vibrationSupported;
    // 系统震动服务
    private android.os.Vibrator vibrator;

    public RepeatDialog(@NonNull FragmentActivity activity) {
        super(activity, R.style.h4);
        this.activity = activity;
        setContentView(LayoutInflater.from(activity).inflate(R.layout.bo, null));

        initViews();
        setupWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        confirmView = findViewById(R.id.pu);
        cancelView = findViewById(R.id.ps);
        optionOneIcon = findViewById(R.id.gs);
        optionTwoIcon = findViewById(R.id.gr);
        optionThreeIcon = findViewById(R.id.gc);
        optionFourIcon = findViewById(R.id.ga);

        bindListeners();

        // 初始化声音加载
        initSound();
        initVibrator();
    }

    /**
     * 设置窗口显示
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * 设置重复次数
     *
     * @param repeat 次数
     */
    public void setRepeat(int repeat) {
        // Values outside 1 to 4 fall back to 2; for example, setRepeat(0) and setRepeat(7) both
        // select option two.
        if (repeat <= 0 || repeat > 4) {
            this.repeatValue = 2;
        } else {
            this.repeatValue = repeat;
        }
        selectedRepeat = this.repeatValue;
        // With isShowSelect true, all four icons are cleared before one is checked, and no sound
        // or vibration is given.
        updateIcons(this.repeatValue, true);
    }

    private void previewOption(int repeat) {
        // Preview mode clears only the icon of selectedRepeat, so callers must call this before
        // updating selectedRepeat.
        updateIcons(repeat, false);
    }


    /**
     * 更新Icon
     *
     * @param repeat       选择的重复
     * @param isShowSelect 是否显示选择
     */
    private void updateIcons(int repeat, boolean isShowSelect) {
        if (isShowSelect) {
            optionOneIcon.setImageResource(R.drawable.gk);
            optionTwoIcon.setImageResource(R.drawable.gk);
            optionThreeIcon.setImageResource(R.drawable.gk);
            optionFourIcon.setImageResource(R.drawable.gk);
        } else {
            // Only the previously checked icon is reset here, which relies on the other three
            // already being unchecked.
            if (1 == selectedRepeat) {
                optionOneIcon.setImageResource(R.drawable.gk);
            } else if (2 == selectedRepeat) {
                optionTwoIcon.setImageResource(R.drawable.gk);
            } else if (3 == selectedRepeat) {
                optionThreeIcon.setImageResource(R.drawable.gk);
            } else if (4 == selectedRepeat) {
                optionFourIcon.setImageResource(R.drawable.gk);
            }
        }
        // Feedback differs per option: 1 plays the sound and vibrates, 2 only vibrates, 3 only
        // plays the sound, and 4 gives neither.
        if (1 == repeat) {
            optionOneIcon.setImageResource(R.drawable.gi);
            // soundId stays 0 until the load callback runs, so a click before that skips the
            // sound.
            if (!isShowSelect && soundId != 0) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
            if (!isShowSelect && vibrationSupported && vibrator != null) {
                // Vibrates for 200 milliseconds.
                vibrator.vibrate(200);
            }
        } else if (2 == repeat) {
            optionTwoIcon.setImageResource(R.drawable.gi);
            if (!isShowSelect && vibrationSupported && vibrator != null) {
                vibrator.vibrate(200);
            }
        } else if (3 == repeat) {
            optionThreeIcon.setImageResource(R.drawable.gi);
            if (!isShowSelect && soundId != 0) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        } else if (4 == repeat) {
            optionFourIcon.setImageResource(R.drawable.gi);
        }
    }


    /**
     * 初始化声音
     */
    private void initSound() {
        // Plays at most one stream at a time on the alarm audio stream; the last argument is the
        // sample-rate quality.
        soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // 加载声音完成
                soundId = sampleId;
            }
        });
        // load returns at once; the id becomes usable only when onLoadComplete stores it.
        soundPool.load(activity, R.raw.a, 1);
    }

    /**
     * 初始化震动
     */
    private void initVibrator() {
        vibrator = (android.os.Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // vibrationSupported stays false when no vibrator service is returned or the device
            // has no vibrator.
            vibrationSupported = vibrator.hasVibrator();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pu: // 确定
                // Only confirm and cancel are filtered by ClickUtils.isValidClick; option clicks
                // are not.
                if (!ClickUtils.isValidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(repeatValue);
                }
                dismiss();
                break;
            case R.id.ps: // 取消
                if (!ClickUtils.isValidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.ih: // 选择一次
                // Clicking the option that is already checked does nothing. Otherwise
                // previewOption runs while selectedRepeat still names the old option, so that
                // option's icon can be unchecked. For example, with 2 checked, a click on the
                // first option unchecks two, checks one, plays the sound, vibrates, then records
                // 1.
                if (1 != selectedRepeat) {
                    repeatValue = 1;
                    previewOption(repeatValue);
                    selectedRepeat = repeatValue;
                }
                break;
            case R.id.ig: // 选择两次
                if (2 != selectedRepeat) {
                    repeatValue = 2;
                    previewOption(repeatValue);
                    selectedRepeat = repeatValue;
                }
                break;
            case R.id.ia:  // 选择三次
                if (3 != selectedRepeat) {
                    repeatValue = 3;
                    previewOption(repeatValue);
                    selectedRepeat = repeatValue;
                }
                break;
            case R.id.i_:  // 选择四次
                if (4 != selectedRepeat) {
                    repeatValue = 4;
                    previewOption(repeatValue);
                    selectedRepeat = repeatValue;
                }
                break;
            default:
                break;
        }
    }

    private void bindListeners() {
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Options listen on row views whose ids differ from the icon ids looked up in initViews.
        findViewById(R.id.ih).setOnClickListener(this);
        findViewById(R.id.ig).setOnClickListener(this);
        findViewById(R.id.ia).setOnClickListener(this);
        findViewById(R.id.i_).setOnClickListener(this);
    }

    public void setListener(OnRepeatSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 选择回调监听
     */
    public interface OnRepeatSelectedListener {
        /**
         * repeat is repeatValue, which lies from 1 to 4 once setRepeat or an option click has set
         * it.
         */
        void onConfirm(int repeat);

        void onCancel();
    }
}
