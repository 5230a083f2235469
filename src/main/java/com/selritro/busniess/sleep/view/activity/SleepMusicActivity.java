package com.selritro.busniess.sleep.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.base.business.app.base.BaseActivity;
import com.base.business.app.manager.AppNotifier;
import com.base.business.app.result.AppEvent;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.common.utils.ToastUtils;
import com.base.business.common.view.dialog.UnlockDialogBuilder;
import com.base.lib.common.utils.StatusBarUtils;
import com.selritro.busniess.sleep.api.SleepApi;
import com.selritro.busniess.sleep.api.SleepRewardApi;
import com.selritro.busniess.sleep.bean.MusicDetailBean;
import com.selritro.busniess.sleep.bean.PlayMusicBean;
import com.selritro.busniess.sleep.bean.SleepMusicEnterBean;
import com.selritro.busniess.sleep.util.RevealAnimationUtils;
import com.selritro.busniess.sleep.util.SleepFileUtils;
import com.selritro.busniess.sleep.view.adapter.MusicAdapter;
import com.selritro.busniess.sleep.view.cutdown.CutDownDialog;
import com.selritro.busniess.sleep.view.widget.AudioPlayer;
import com.selritro.busniess.sleep.view.widget.BottomSettingView;
import com.selritro.busniess.sleep.view.widget.LongPressTextView;
import com.selritro.busniess.sleep.view.widget.SleepCutDownView;
import com.selritro.busniess.sleep.view.widget.SleepMusicControlView;
import com.selritro.busniess.sleep.view.widget.TimerHandler;
import com.selritro.common.view.widget.goldpopup.DialogHelper;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 睡眠模式：循环播放助眠音乐（定时停止），3-2-1 倒计时后上报开始睡觉，长按 3 秒结束睡眠
 */
public class SleepMusicActivity extends BaseActivity implements Observer, SleepRewardApi.RewardCallback {
    private static final String EXTRA_ENTER = "sleep_music_enter";

    private View root;
    private SleepMusicControlView controlView;
    private SleepCutDownView cutDownView;
    private LongPressTextView sleepButton;
    private BottomSettingView settingView;

    private final AudioPlayer audioPlayer = new AudioPlayer();
    private TimerHandler timerHandler;
    private List<MusicDetailBean> musics;
    // 正在播放（或暂停）的音乐，未选择时为 null
    private PlayMusicBean current;
    // 定时停止剩余秒数
    private int remainingSeconds;
    private boolean sleeping;

    public static void start2(Activity activity, SleepMusicEnterBean bean) {
        Intent intent = new Intent(activity, SleepMusicActivity.class);
        intent.putExtra(EXTRA_ENTER, bean);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_music);
        SleepMusicEnterBean bean = (SleepMusicEnterBean) getIntent().getSerializableExtra(EXTRA_ENTER);
        if (bean == null) {
            bean = new SleepMusicEnterBean();
        }
        musics = bean.getMusicDetailBeans() != null ? bean.getMusicDetailBeans() : new ArrayList<MusicDetailBean>();
        sleeping = bean.isSleeping();

        root = findViewById(R.id.sleep_music_root);
        controlView = findViewById(R.id.sleep_music_control);
        cutDownView = findViewById(R.id.sleep_music_cut_down);
        sleepButton = findViewById(R.id.sleep_music_button);
        settingView = findViewById(R.id.sleep_music_sheet);

        timerHandler = new TimerHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    onSecond();
                } else if (msg.what == 101) {
                    endSleep();
                }
            }
        };
        audioPlayer.setListener(new AudioPlayer.OnPlayerReadyListener() {
            @Override
            public void onReady() {
                controlView.showPauseIcon();
            }
        });
        remainingSeconds = AppPrefs.getInt("default_cut_down_time", 30) * 60;

        settingView.setDataList(musics);
        settingView.setItemClickListener(new MusicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onMusicPicked(position);
            }
        });
        controlView.setOnMusicViewClickListener(new SleepMusicControlView.OnMusicViewClickListener() {
            @Override
            public void onPlayClick() {
                togglePlay();
            }

            @Override
            public void onInfoClick() {
                showCutDownDialog();
            }
        });
        controlView.findViewById(R.id.j9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingView.show();
            }
        });
        sleepButton.setOnlyClick(!sleeping);
        sleepButton.setOnPressListener(new LongPressTextView.OnPressListener() {
            @Override
            public void onPressStart() {
                timerHandler.startSecondaryTimer();
            }

            @Override
            public void onPressEnd(boolean onlyClick) {
                if (onlyClick) {
                    startCountdown();
                } else {
                    timerHandler.cancelSecondaryTimer();
                }
            }
        });

        AppNotifier.getInstance().addObserver(this);
        SleepFileUtils.loadCachedFiles();
        if (bean.isPlayMusic() && bean.getMusicPosition() < musics.size()) {
            play(bean.getMusicPosition());
        }
        int width = StatusBarUtils.getScreenWidth(this);
        int height = StatusBarUtils.getScreenHeight(this);
        RevealAnimationUtils.startCircularReveal(root, width / 2, height / 2, 0, (int) Math.hypot(width, height));
    }

    /** 3-2-1 倒计时，结束时 SleepCutDownView 发出 28 */
    private void startCountdown() {
        if (sleeping) {
            return;
        }
        cutDownView.start();
        cutDownView.restart();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent && ((AppEvent) arg).getResultCode() == 28) {
            cutDownView.hide();
            SleepRewardApi.reportSleepStatus(true, this);
        }
    }

    @Override
    public void onReward(boolean isStart, int amount, String message) {
        sleeping = true;
        sleepButton.setOnlyClick(false);
        ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.sleep_start_success) : message);
        AppNotifier.getInstance().post(27);
    }

    @Override
    public void onError(String message) {
        ToastUtils.show(TextUtils.isEmpty(message) ? "" : message);
    }

    /** 长按满 3 秒：结束睡眠（睡眠页上报并领金币），退出睡眠模式 */
    private void endSleep() {
        sleeping = false;
        AppNotifier.getInstance().post(25);
        exit();
    }

    private void exit() {
        int width = StatusBarUtils.getScreenWidth(this);
        int height = StatusBarUtils.getScreenHeight(this);
        RevealAnimationUtils.revealAndFinish(this, root, width / 2, height / 2, (int) Math.hypot(width, height), 0);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void onMusicPicked(int position) {
        MusicDetailBean music = musics.get(position);
        if (music.isHasFee()) {
            showUnlockDialog(music, position);
        } else if (current != null && current.getPosition() == position) {
            togglePlay();
        } else {
            play(position);
        }
    }

    private void showUnlockDialog(final MusicDetailBean music, final int position) {
        UnlockDialogBuilder.create(this, new UnlockDialogBuilder.UnlockCallback() {
            @Override
            public void onConfirm() {
                DialogHelper.loadDefaultRewardVideo(SleepMusicActivity.this, new android.support.shadow.rewardvideo.listener.RewardStateListener() {
                    @Override
                    public void onComplete(boolean complete) {
                        SleepApi.submitMusicPlay(music.getMusicId(), new SleepApi.PlayCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.show(R.string.hj);
                                music.setHasFee(false);
                                AppNotifier.getInstance().post(26, music);
                                play(position);
                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.show(R.string.hi);
                            }
                        });
                    }

                    @Override
                    public void onStatus(int status) {
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /** 循环播放第 position 首：已缓存的播本地文件，否则边播网络地址边下载缓存 */
    private void play(int position) {
        if (current != null && current.getPosition() < musics.size()) {
            musics.get(current.getPosition()).setBroadCast(false);
        }
        MusicDetailBean music = musics.get(position);
        String fileName = SleepFileUtils.getFileNameFromUrl(music.getDownloadUrl());
        String localPath = SleepFileUtils.getPath(fileName);
        if (localPath == null) {
            SleepFileUtils.downloadMusic(music, fileName);
        }
        current = new PlayMusicBean();
        current.setPosition(position);
        current.setMusicName(music.getName());
        current.setLocalPath(localPath);
        music.setBroadCast(true);
        music.setPause(false);
        settingView.refresh();

        audioPlayer.play(localPath != null ? localPath : music.getDownloadUrl());
        controlView.setMusicName(music.getName());
        controlView.showPauseIcon();
        timerHandler.startPrimaryTimer();
    }

    private void togglePlay() {
        if (current == null) {
            if (!musics.isEmpty()) {
                onMusicPicked(0);
            }
            return;
        }
        if (audioPlayer.isPlaying()) {
            pause();
        } else {
            audioPlayer.resume();
            controlView.showPauseIcon();
            settingView.updatePauseState(false, current.getPosition());
            timerHandler.startPrimaryTimer();
        }
    }

    private void pause() {
        audioPlayer.pause();
        controlView.showPlayIcon();
        if (current != null) {
            settingView.updatePauseState(true, current.getPosition());
        }
        timerHandler.cancelPrimaryTimer();
    }

    /** 定时停止：播放时每秒减一，到 0 暂停音乐并恢复为设定的时长 */
    private void onSecond() {
        remainingSeconds--;
        if (remainingSeconds <= 0) {
            pause();
            remainingSeconds = AppPrefs.getInt("default_cut_down_time", 30) * 60;
        } else {
            timerHandler.startPrimaryTimer();
        }
        controlView.setTimeText(formatTime(remainingSeconds));
    }

    private void showCutDownDialog() {
        CutDownDialog dialog = new CutDownDialog(this);
        dialog.setOnTimeSelectedListener(new CutDownDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int minute) {
                AppPrefs.putInt("default_cut_down_time", minute);
                remainingSeconds = minute * 60;
                controlView.setTimeText(formatTime(remainingSeconds));
            }
        });
        dialog.show();
    }

    private static String formatTime(int seconds) {
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    @Override
    protected void onDestroy() {
        AppNotifier.getInstance().deleteObserver(this);
        timerHandler.removeCallbacksAndMessages(null);
        cutDownView.stop();
        audioPlayer.release();
        super.onDestroy();
    }
}
