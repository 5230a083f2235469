/*
 * Plays one rewarded video ad on a full screen. A caller first stores the ad with setPendingAd and
 * then starts this activity. onCreate inflates the layout and passes the static pendingAd to a
 * RewardVideoController, or finishes at once if no ad is waiting. The lifecycle methods use two
 * flags, paused and resumeNeeded, to keep playback in step with the screen, including when
 * preparation ends while the screen is hidden. The activity also observes the app-wide AppNotifier
 * and stays registered until onDestroy.
 */
package android.support.shadow.rewardvideo.view.activity;

import android.os.Bundle;
import android.support.shadow.rewardvideo.player.RewardVideoController;
import android.support.shadow.vast.VastAd;
import android.view.LayoutInflater;
import android.view.View;

import com.android.adsdk.config.SdkUtils;
import com.base.business.app.base.BaseActivity;
import com.base.business.app.manager.AppNotifier;
import com.base.business.app.result.AppEvent;
import com.selritro.shuibaobao.R;

import java.util.Observable;
import java.util.Observer;

public class RewardVideoAdActivity extends BaseActivity implements Observer {

    private View rootView;
    private RewardVideoController presenter;

    /**
     * Static handoff slot between setPendingAd and bindAd, cleared again 3 seconds after each set.
     */
    public static VastAd pendingAd;
    private boolean resumeNeeded;
    private boolean paused;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppNotifier.getInstance().addObserver(this);

        setupView();

        bindAd();

    }

    private void setupView() {
        rootView = LayoutInflater.from(this).inflate(R.layout.ac, null);
        setContentView(rootView);
    }

    private void bindAd() {

        // The slot is read once. If it is already null, the activity finishes without a
        // controller, so every later method must cope with a null presenter.
        VastAd vastAd = pendingAd;
        if (vastAd == null) {
            finish();
            return;
        }
        presenter = new RewardVideoController(this, rootView, vastAd);
        presenter.setPreparedCallback(new RewardVideoController.PreparedCallback() {
            @Override
            public void onReady() {
                // onReady can arrive after onPause has run. paused is then true, so playback is
                // stopped straight away instead of running behind another screen.
                if (paused) {// 开始准备的过程中退出了， 需要立即停止
                    presenter.pause();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when onPause recorded a playing or completed state. In any other state the
        // controller is left as it is.
        if (resumeNeeded && presenter != null) {
            presenter.resume();
        }
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter == null) return;

        // A playing video is paused and marked for resume. A completed one is marked too, so the
        // controller's resume runs again on return. Anything else, such as still preparing, is not
        // marked and relies on the onReady check.
        if (presenter.isPlaying()) {    // 激活状态
            presenter.pause();
            resumeNeeded = true;
        } else if (presenter.isCompleted()) {    // 播放完成， 再次回来时要执行下动作
            resumeNeeded = true;
        } else
            resumeNeeded = false;

        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.close();

        // AppNotifier is a singleton, so without this call it would keep a reference to the
        // destroyed activity.
        AppNotifier.getInstance().deleteObserver(this);
    }

    /**
     * The empty body makes the back key do nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg != null && arg instanceof AppEvent) {
            AppEvent appEvent = (AppEvent) arg;
            if (presenter != null && appEvent != null) {
                // Only result code 8 leads to a replay; every other event is ignored.
                if (appEvent.getResultCode() == 8) {
                    presenter.replayIfStopped();
                }
            }
        }

    }


    public static void setPendingAd(VastAd pendingAd) {
        RewardVideoAdActivity.pendingAd = pendingAd;

        //超过3秒， 强制回收
        SdkUtils.getMainHandler().postDelayed(new Runnable() {
            // This task runs 3000 ms after each call, whether or not bindAd has read the ad.
            // Example: an ad A set at 0 s and an ad B set at 2 s means A's task clears B at 3 s,
            // one second after B was stored.
            @Override
            public void run() {
                RewardVideoAdActivity.pendingAd = null;
            }
        }, 3000);
    }
}
