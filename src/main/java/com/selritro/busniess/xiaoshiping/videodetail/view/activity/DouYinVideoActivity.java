/*
 * Shows a full-screen, vertically paged feed of videos. The feed starts with the list passed in
 * the intent and grows as VideoListPresenter delivers more pages, which are filtered by rowkey.
 * The page listener keeps the current page's view, currentPosition, prefetching and the ad
 * inserter in step. The volume keys set the music stream level and show it in audioView. Activity
 * lifecycle calls are passed on to whichever item view sits at currentPosition. A drag layout
 * closes the screen by shrinking the page back toward a target rectangle, which is kept up to date
 * through AppNotifier events 10 and 9.
 */
package com.selritro.busniess.xiaoshiping.videodetail.view.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.business.app.base.BaseActivity;
import com.base.business.app.result.AppEvent;
import com.base.business.app.manager.AppNotifier;
import com.base.business.common.utils.ToastUtils;
import com.base.lib.common.utils.NetworkUtils;
import com.selritro.busniess.polling.config.PollingStatus;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.callback.VideoListCallbacks;
import com.selritro.busniess.xiaoshiping.videodetail.presenter.VideoListPresenter;
import com.selritro.busniess.xiaoshiping.videodetail.tracker.ExposureTracker;
import com.selritro.busniess.xiaoshiping.videodetail.view.adapter.VideoAdapter;
import com.selritro.busniess.xiaoshiping.videodetail.view.cutomviewpager.CustomRecyclerView;
import com.selritro.busniess.xiaoshiping.videodetail.view.cutomviewpager.PageScrollListener;
import com.selritro.busniess.xiaoshiping.videodetail.view.cutomviewpager.ViewPagerLayoutManager;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.DouYinAudioView;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.DouYinGuideView;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.DouYinLowerVoiceView;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.DouYinViewDragLayout;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.DouYinVideoItemView;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.VideoLifecycleCallback;
import com.selritro.shuibaobao.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 滑动分页控制及共享动画的处理
 */

public class DouYinVideoActivity extends BaseActivity
        implements VideoListCallbacks.OnVideosLoadedListener, DouYinViewDragLayout.DragLayoutListener, Observer {

    /**
     * Paged by ViewPagerLayoutManager, so exactly one item fills the screen and its adapter index
     * is the page position.
     */
    private CustomRecyclerView recyclerView;
    private VideoAdapter adapter;
    private VideoListPresenter listPresenter;

    /**
     * Rowkeys used by onVideosLoaded to drop duplicates. They are seeded only from the intent's
     * rowkey_list and then grow with every appended item.
     */
    private List<String> rowKeys = new ArrayList<>();
    /**
     * Backing list shared with the adapter and the ad inserter. Items are only ever appended here,
     * so earlier positions stay stable.
     */
    private List<DouYinVideoEntity> videoList = new ArrayList<>();
    /**
     * Snapshot of the items handed in at launch. Its size decides whether the dismiss animation
     * has a target rectangle in updateSettleView.
     */
    private ArrayList<DouYinVideoEntity> initialVideoList = new ArrayList<>();
    private ViewPagerLayoutManager layoutManager;

    private ImageView backButton;
    private DouYinViewDragLayout dragLayout;
    private DouYinAudioView audioView;

    private android.support.shadow.nativead.ShakeVideoInserter shadowController;

    private ExposureTracker statsTracker;
    private DouYinGuideView guideView;
    private DouYinLowerVoiceView lowerVoiceView;

    /**
     * Index of the page last handled by onPageSelected. It stays at its previous value while a new
     * selection is being processed, so the swipe direction can be worked out.
     */
    private int currentPosition;
    /**
     * View of the selected page, kept so that the next selection can hide it first if its ad is
     * still shown.
     */
    private VideoLifecycleCallback currentPlayerView;

    private AudioManager audioManager;
    /**
     * Stays 0 when AUDIO_SERVICE is unavailable, which is why getVolumeRatio substitutes 1 as the
     * divisor.
     */
    private int maxVolume;
    /**
     * Tracked locally and re-read from the stream in onResume. Key presses step from this value,
     * not from a fresh stream read.
     */
    private int currentVolume;
    private int volumeStep = 1;

    private String fromSource;

    /**
     * Screen rectangle of the card that opened this screen. The drag layout settles the shrinking
     * video onto it when dismissed.
     */
    private int itemX;
    private int itemY;
    private int itemHeight;
    private int itemWidth;

    private static final int EVENT_CODE_PULL_UP = 9;

    /**
     * Last 1-based idx given to a non-ad item. It runs on across the intent list and every loaded
     * page, so idx values never repeat.
     */
    private int entryCounter;

    private PageScrollListener pageListener = new PageScrollListener() {
        @Override
        public void onPageRelease(int playPosition) {
            VideoLifecycleCallback playerView = getPlayerViewAt(playPosition);
            if (playerView != null) {
                playerView.onHide();
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (currentPlayerView != null && currentPlayerView.isAdShown()) {
                currentPlayerView.onHide();
            }

            // Prefetches when at most three items remain from this position. For example, with 10
            // items, position 7 gives 10-7=3 and loads, while position 6 gives 4 and does not. The
            // size check skips positions past the end.
            if (videoList.size() > position && videoList.size() - position <= 3) {
                listPresenter.loadNextPage();
            }

            // Compares against the old currentPosition, which is only replaced further down.
            // Moving to a later index counts as "up". The very first selection at 0 yields "down".
            String direction = currentPosition < position ? "up" : "down";
            currentPlayerView = getPlayerViewAt(position);
            if (currentPlayerView != null) {
                // Runs before the bounds check, so a view found at an index outside videoList
                // still gets onAdShow.
                currentPlayerView.onAdShow(direction);
            }

            if (position < 0 || videoList.size() <= position) {
                return;
            }
            DouYinVideoEntity videoEntity = videoList.get(position);

            if (!videoEntity.isVastAd()) {
                // idx is 1-based, so subtracting 1 gives the item's 0-based order among non-ad
                // items. Ads are excluded because they carry no idx.
                notifyPageChanged(videoEntity.getIdx() - 1, position, direction);
            }

            currentPosition = position;
            updateSettleView(position);
        }

        @Override
        public void onScrollStateChanged(int position) {
            // A 0 value while parked on the last item, with a network type other than 0, requests
            // another page. This covers the end of the list, where the prefetch rule in
            // onPageSelected no longer fires.
            if (position == 0 && currentPosition == videoList.size() - 1
                    && NetworkUtils.getNetworkType(DouYinVideoActivity.this) != 0) {
                listPresenter.loadNextPage();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);

        // Must run before initViews: that step reads itemX..itemWidth, fromSource, statsTracker,
        // listPresenter and the filled videoList.
        readIntent();

        initViews();
        // Network and resume events (7, 8) and the feed's answer with the card's place (9).
        AppNotifier.getInstance().addObserver(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        String entryInfo = intent.getStringExtra("entry_info");
        // Expected to be an ArrayList of DouYinVideoEntity; the unchecked cast below relies on it.
        Serializable videoListSer = intent.getSerializableExtra("video_list");
        ArrayList<String> rowkeyList = intent.getStringArrayListExtra("rowkey_list");
        fromSource = intent.getStringExtra("from");

        itemX = intent.getIntExtra("item_x", 0);
        itemY = intent.getIntExtra("item_y", 0);
        itemHeight = intent.getIntExtra("item_height", 0);
        itemWidth = intent.getIntExtra("item_width", 0);

        statsTracker = new ExposureTracker();
        statsTracker.generateSessionId();
        statsTracker.setSourceTag(entryInfo);

        listPresenter = new VideoListPresenter(this);

        if (rowkeyList != null) {
            rowKeys.addAll(rowkeyList);
        }
        if (videoListSer != null) {
            ArrayList<DouYinVideoEntity> tempList = (ArrayList<DouYinVideoEntity>) videoListSer;
            initialVideoList.addAll(tempList);
            videoList.addAll(tempList);
            // Numbers only non-ad items. For example, [video, ad, video] gets idx 1, none, 2 and
            // leaves entryCounter at 2, so the next loaded video becomes 3.
            for (int i = 0; i < videoList.size(); i++) {
                DouYinVideoEntity videoEntity = videoList.get(i);
                if (!videoEntity.isVastAd()) {
                    entryCounter += 1;
                    videoEntity.setIdx(entryCounter);
                }
            }
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    private void initViews() {
        audioView = findViewById(R.id.al);
        recyclerView = findViewById(R.id.k2);
        backButton = findViewById(R.id.f8);

        guideView = findViewById(R.id.cb);
        lowerVoiceView = findViewById(R.id.cc);
        dragLayout = findViewById(R.id.cj);

        // Copies the existing params, pins the view to the parent's bottom edge and clears its
        // margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(audioView.getLayoutParams());
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.setMargins(0,0,0,0);
        audioView.setLayoutParams(lp);

        dragLayout.setCallback(this);
        dragLayout.setSettleViewAtX(itemX);
        dragLayout.setSettleViewAtY(itemY);
        dragLayout.setSettleViewHeight(itemHeight);
        dragLayout.setSettleViewWidth(itemWidth);

        // The adapter gets the same videoList instance, so onVideosLoaded only needs to append and
        // call notifyDataSetChanged.
        adapter = new VideoAdapter(this, recyclerView, videoList, statsTracker, fromSource);

        initViewPager();

        // Built after initViewPager, sharing the adapter and videoList. notifyPageChanged needs it
        // before the first page selection, which is posted to run later.
        shadowController = new android.support.shadow.nativead.ShakeVideoInserter(adapter, videoList);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the current page handles back itself (its onBackPressed returns true), the
                // screen stays open. A null view or a false result closes it.
                DouYinVideoItemView itemView = getPlayablePage(currentPosition);
                if (itemView != null) {
                    if (!itemView.onBackPressed()) {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        // A short launch list of three or fewer items cannot reach the near-end prefetch rule in a
        // useful way, so one page is requested straight away.
        if (videoList.size() <= 3) {
            listPresenter.loadNextPage();
        }

        autoShowGuide();
    }

    private void initViewPager() {
        // 1 表示纵向滑动
        layoutManager = new ViewPagerLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);

        // Drag-to-dismiss stays off here. Nothing shown in this class turns it back on.
        dragLayout.setCanDrag(false);

        layoutManager.setPageScrollListener(pageListener);

        recyclerView.setAdapter(adapter);

        // Posted so that the first selection happens after the RecyclerView has laid out its
        // children. Without that delay, no page-0 item view could be found.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.selectPosition(0);
            }
        });
    }

    /**
     * 优先展示引导视图
     */
    private void autoShowGuide() {
        // At most one hint is shown per launch, and the guide wins when both want to show.
        if (guideView.shouldShow()) {
            guideView.show();
        } else if (lowerVoiceView.shouldShow()) {
            lowerVoiceView.show();
        }
    }

    /**
     * 获取指定位置的视频 View
     */
    private DouYinVideoItemView getPlayablePage(int position) {
        // Returns null when the position has no bound view, or when that view is not a
        // DouYinVideoItemView, such as an ad page.
        View itemView = adapter.getItemViewAt(position);
        if (itemView instanceof DouYinVideoItemView) {
            return (DouYinVideoItemView) itemView;
        }
        return null;
    }

    private VideoLifecycleCallback getPlayerViewAt(int position) {
        View itemView = adapter.getItemViewAt(position);
        if (itemView instanceof VideoLifecycleCallback) {
            return (VideoLifecycleCallback) itemView;
        }
        return null;
    }

    private float getVolumeRatio() {
        // 避免分母为0
        int temp = maxVolume;
        if (temp == 0) {
            temp = 1;
        }
        // Gives a value in 0..1 for the audio indicator. For example, 7 of 15 gives about 0.47,
        // and with maxVolume 0 the result is currentVolume/1.
        float percent = currentVolume * 1.0f / temp;
        return percent;
    }

    private int getCurrentVolume () {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void setVolume(int volume) {
        // FLAG_PLAY_SOUND plays the system click. No UI flag is passed, so the only visible
        // feedback is audioView.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    private void volumeUp() {
        // Clamped to maxVolume. Starting from 15 of 15, another press stays at 15.
        currentVolume += volumeStep;
        if (currentVolume >= maxVolume) {
            currentVolume = maxVolume;
        }
        setVolume(currentVolume);

        audioView.setAudioPercent(getVolumeRatio());
    }

    private void volumeDown() {
        currentVolume -= volumeStep;
        if (currentVolume <= 0) {
            currentVolume = 0;
        }
        setVolume(currentVolume);

        audioView.setAudioPercent(getVolumeRatio());
    }

    private void updateSettleView(int position) {
        // Pages beyond the launch list have no matching card, so a zero rectangle is set. For
        // example, with 5 launch items, position 5 gets zeros. Otherwise event 10 asks for the
        // card's current place, and the answer comes back as event 9 in update.
        if (position > initialVideoList.size() - 1) {
            dragLayout.setSettleViewAtX(0);
            dragLayout.setSettleViewAtY(0);
            dragLayout.setSettleViewHeight(0);
            dragLayout.setSettleViewWidth(0);
        } else {
            AppNotifier.getInstance().post(
                    10, position);
        }
    }

    @Override
    public void onVideosLoaded(List<DouYinVideoEntity> videoEntities) {
        // Incoming items whose rowkey is already known are removed before appending, so the same
        // video is never listed twice. Only new non-ad items advance entryCounter, so ads among
        // them receive no idx here.
        if (videoEntities != null && videoEntities.size() > 0) {
            List<DouYinVideoEntity> toBeRemoved = new ArrayList<>();
            for (int i = 0; i < videoEntities.size(); i++) {
                DouYinVideoEntity videoEntity = videoEntities.get(i);
                if (rowKeys.contains(videoEntity.getRowkey())) {
                    // 已存在
                    toBeRemoved.add(videoEntity);
                } else if (!videoEntity.isVastAd()) {
                    entryCounter += 1;
                    videoEntity.setIdx(entryCounter);
                }
            }
            videoEntities.removeAll(toBeRemoved);

            // Runs after removal, so only newly appended items add their rowkeys. Ads are recorded
            // too, even though they get no idx.
            for (DouYinVideoEntity videoEntity : videoEntities) {
                rowKeys.add(videoEntity.getRowkey());
            }
            videoList.addAll(videoEntities);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counterpart of setReported(true) in onPause, so exposure reporting goes on again only
        // while this screen is in front.
        statsTracker.setReported(false);
        VideoLifecycleCallback playerView = getPlayerViewAt(currentPosition);
        if (playerView != null) {
            playerView.onStart();
        }
        // Picks up any volume change made while the screen was away, so the next key press steps
        // from the real level.
        currentVolume = getCurrentVolume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        statsTracker.setReported(true);
        VideoLifecycleCallback playerView = getPlayerViewAt(currentPosition);
        if (playerView != null) {
            if (playerView instanceof DouYinVideoItemView) {
                ((DouYinVideoItemView) playerView).onPageLeave();
            }
            playerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needed because AppNotifier holds this activity as an observer after it is gone.
        AppNotifier.getInstance().deleteObserver(this);
        VideoLifecycleCallback playerView = getPlayerViewAt(currentPosition);
        if (playerView != null) {
            playerView.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DouYinVideoItemView itemView = getPlayablePage(currentPosition);
            if (itemView != null) {
                if (itemView.onBackPressed()) {
                    // The page consumed back, so super is skipped and the activity stays. In every
                    // other case, back falls through to super.onKeyDown.
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeUp();
            // Volume keys are consumed here, so super never sees them and the change goes through
            // volumeUp and volumeDown with the custom indicator.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg != null && arg instanceof AppEvent) {
            AppEvent appEvent = (AppEvent) arg;
            int eventCode = appEvent.getResultCode();

            if (eventCode == 7) {
                // Network type 0 shows a toast. Any other type resumes the current page, and type
                // 2 also calls tipIfPlaying before resuming.
                if (NetworkUtils.getNetworkType(this) == 0) {
                    ToastUtils.show(R.string.ce);
                } else {
                    DouYinVideoItemView itemView = getPlayablePage(currentPosition);
                    if (itemView != null) {
                        if (NetworkUtils.getNetworkType(this) == 2) {
                            itemView.tipIfPlaying();
                        }
                        itemView.resumeIfReady();
                    }
                }
            } else if (eventCode == 8) {
                DouYinVideoItemView itemView = getPlayablePage(currentPosition);
                if (itemView != null) {
                    itemView.resumeIfReady();
                }
            } else if (eventCode == EVENT_CODE_PULL_UP) {
                // Data is expected to be an int array holding x at index 0 and y at index 1.
                // Height and width keep the launch card's size.
                int[] pos = (int[]) appEvent.getData();
                dragLayout.setSettleViewAtX(pos[0]);
                dragLayout.setSettleViewAtY(pos[1]);
                dragLayout.setSettleViewHeight(itemHeight);
                dragLayout.setSettleViewWidth(itemWidth);
            }
        }
    }

    @Override
    public void onDragStart(DouYinViewDragLayout dragLayout) {
        // Back button and page overlay are hidden while dragging, then restored in onDragCollapse
        // if the drag springs back.
        backButton.setVisibility(View.GONE);
        DouYinVideoItemView itemView = getPlayablePage(currentPosition);
        if (itemView != null) {
            itemView.hideOverlay();
        }
    }

    @Override
    public void onDragCollapse(DouYinViewDragLayout dragLayout) {
        backButton.setVisibility(View.VISIBLE);
        DouYinVideoItemView itemView = getPlayablePage(currentPosition);
        if (itemView != null) {
            itemView.showOverlay();
        }
    }

    @Override
    public void onDragSettling(DouYinViewDragLayout dragLayout) {
        DouYinVideoItemView itemView = getPlayablePage(currentPosition);
        if (itemView != null) {
            itemView.resetCover();
        }
    }

    @Override
    public void onDragEnd(DouYinViewDragLayout dragLayout) {
        // Hidden and disabled before finish so that no further drag callbacks act on the closing
        // screen.
        dragLayout.setVisibility(View.GONE);
        dragLayout.setCanDrag(false);
        finish();
        // Zero animations replace the default exit transition, because the drag already animated
        // the page back to its card.
        overridePendingTransition(0, 0);
    }

    private void notifyPageChanged(int preOrderIndex, int currentPosition, String direction) {
        // The ad controller hears no page changes in audit (review) mode.
        if (PollingStatus.isVerifyCodeEnabled()) {
            return;
        }
        shadowController.onSwipe(
                preOrderIndex, currentPosition, direction);
    }
}
