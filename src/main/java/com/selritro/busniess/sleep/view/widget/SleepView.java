/*
 * Drives a sleep home screen: it inflates a layout, fills it from a sleep-home request and a
 * music-list request, and repaints it between day and night palettes. The host calls onResume,
 * onPause and onDetach. onResume reloads through loadData when at least 30 minutes have passed
 * since the recorded refresh time, and otherwise only rechecks night mode; it also starts the
 * looping light animation that onPause ends. loadData feeds loadSleepHome, whose result sets
 * mSleepData and the four bubble views, and loadMusicList, which refills mMusicList behind the
 * horizontal list. Pull-to-refresh, several notifier result codes and onReward go back through
 * loadData, while clicks lead to login, the report screen, dialogs or the music screen.
 */
package com.selritro.busniess.sleep.view.widget;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.business.report.EventTracker;
import com.base.business.app.result.AppEvent;
import com.base.business.app.account.manager.AccountManager;
import com.base.business.app.manager.AppNotifier;
import com.base.business.app.info.AppConfig;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.common.utils.ToastUtils;
import com.base.business.common.view.dialog.UnlockDialogBuilder;
import com.base.business.permission.PermissionManager;
import com.base.business.permission.PermissionUtils;
import com.base.business.utils.DimenUtils;
import com.base.business.utils.ResourceUtils;
import com.base.lib.common.utils.ActivityUtils;
import com.base.lib.common.utils.ClickUtils;
import com.base.lib.common.utils.StatusBarUtils;
import com.base.lib.common.utils.TimeUtils;
import com.selritro.busniess.login.view.activity.LoginActivity;
import com.selritro.busniess.sleep.api.SleepApi;
import com.selritro.busniess.sleep.api.SleepRewardApi;
import com.selritro.busniess.sleep.bean.MusicDetailBean;
import com.selritro.busniess.sleep.bean.SleepHomeBean;
import com.selritro.busniess.sleep.bean.SleepMusicEnterBean;
import com.selritro.busniess.sleep.view.adapter.SleepMusicAdapter;
import com.selritro.busniess.sleep.view.activity.SleepMusicActivity;
import com.selritro.busniess.sleep.view.activity.SleepReportActivity;
import com.selritro.busniess.water.manager.WaterRepository;
import com.selritro.common.view.widget.goldpopup.DialogCallback;
import com.selritro.common.view.widget.goldpopup.DialogHelper;
import com.selritro.common.view.widget.goldpopup.DialogInfo;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The host screen must forward its lifecycle through onResume, onPause and onDetach. The view
 * registers itself with AppNotifier on creation, and only onDetach removes it. It also acts as the
 * refresh listener, the click listener for three views and a SleepRewardApi reward callback.
 */
public class SleepView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SleepRewardApi.RewardCallback, Observer {

    private LinearLayout ll_top;
    private LinearLayout ll_spring_back;

    private FrameLayout fl_bottom;

    private SwipeRefreshLayout srl_content;

    private TextView tv_login;
    private TextView tv_des;
    private TextView tv_music_list_title;
    private TextView tv_status;

    private ImageView iv_report;
    private ImageView iv_star_hint;
    private ImageView iv_left_light;
    private ImageView iv_right_light;

    private SleepBubbleView view_bubble_1;
    private SleepBubbleView view_bubble_2;
    private SleepBubbleView view_bubble_3;
    private SleepBubbleView view_bubble_4;

    private RecyclerView rv_musics;

    /**
     * Stays true until the first onResume, which is the only place mLastRefreshTime gets set.
     */
    private boolean mIsFirstLoad = true;

    private Activity mActivity;
    private SleepMusicAdapter mMusicAdapter;
    private List<MusicDetailBean> mMusicList = new ArrayList<>();

    /**
     * Holds the last sleep-home response. It stays null while logged out or before the first
     * success, and every reader here checks for null.
     */
    private SleepHomeBean mSleepData;
    /**
     * Starts at 0, so on the first onResume the elapsed time always exceeds 30 minutes and data is
     * loaded.
     */
    private long mLastRefreshTime;
    /**
     * Records the palette last applied. It starts false, so applyNightMode does nothing on a
     * daytime first check and the inflated colors stay.
     */
    private boolean mIsNight;

    /**
     * Text for tv_des whenever no unclaimed star is shown; loadData picks it per hour of day.
     */
    private String mSleepDesc;

    public SleepView(Context context) {
        super(context);
        init(context);
    }

    public SleepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The context must be an Activity; any other context fails the cast here. Registration with
     * AppNotifier comes last, once every view has been found, because onEvent works on those
     * views.
     */
    private void init(Context context) {
        mActivity = (Activity) context;
        inflate(context, R.layout.f9, this);
        initView();

        AppNotifier.getInstance().addObserver(this);
    }

    private void initView() {
        ll_top = findViewById(R.id.ib);
        ll_spring_back = findViewById(R.id.id);
        fl_bottom = findViewById(R.id.dn);

        srl_content = findViewById(R.id.k7);

        tv_login = findViewById(R.id.qo);
        tv_des = findViewById(R.id.ph);
        tv_music_list_title = findViewById(R.id.q9);
        tv_status = findViewById(R.id.r6);

        iv_report = findViewById(R.id.gf);
        iv_star_hint = findViewById(R.id.fm);
        iv_left_light = findViewById(R.id.gy);
        iv_right_light = findViewById(R.id.gz);

        view_bubble_1 = findViewById(R.id.m5);
        view_bubble_2 = findViewById(R.id.m7);
        view_bubble_3 = findViewById(R.id.m6);
        view_bubble_4 = findViewById(R.id.m4);

        rv_musics = findViewById(R.id.k2);

        srl_content.setColorSchemeResources(R.color.ia);
        srl_content.setOnRefreshListener(this);

        View v_status_bar = findViewById(R.id.st);
        StatusBarUtils.setStatusBarPadding(mActivity, v_status_bar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        rv_musics.setLayoutManager(layoutManager);
        // With nested scrolling off, the list's scrolls are not dispatched to nested-scrolling
        // parents such as the refresh layout.
        rv_musics.setNestedScrollingEnabled(false);
        // The spacing values are given in dp (25 and 10) and converted to pixels for the current
        // density.
        rv_musics.addItemDecoration(new SpaceItemDecoration(DimenUtils.dipToPx(25), DimenUtils.dipToPx(10)));
        // The adapter receives the mMusicList object itself; later loads refill that same object
        // rather than assigning a new list.
        mMusicAdapter = new SleepMusicAdapter(mActivity, mMusicList);
        rv_musics.setAdapter(mMusicAdapter);

        // The title stays hidden until a load produces at least one track.
        tv_music_list_title.setVisibility(GONE);

        tv_login.setOnClickListener(this);
        iv_report.setOnClickListener(this);
        ll_spring_back.setOnClickListener(this);
        // Only builds the animator set here; it starts running once onResume calls
        // startAnimatorSet.
        startAnimations();
        initMusicListener();
    }

    private void initMusicListener() {
        mMusicAdapter.setOnItemClickListener(new SleepMusicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final MusicDetailBean bean) {
                // When the manager reports missing permissions, a tap only triggers a request with
                // no follow-up callback, so the track is not opened until the user taps again. A
                // missing READ_PHONE_STATE also sets the phone_state_permission flag before the
                // request.
                if (!PermissionManager.getInstance().hasPermissions(mActivity)) {
                    if (!PermissionUtils.hasPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                        AppPrefs.putBoolean("phone_state_permission", true);
                    }
                    PermissionManager.getInstance().requestPermissions(mActivity, null);

                } else {
                    // Paid tracks go through the unlock dialog, while free ones open the music
                    // screen positioned on the tapped track.
                    if (bean.isHasFee()) {
                        showUnlockDialog(bean);
                    } else {
                        trackEvent("", bean.getMusicId(), "click");
                        openMusicPage(true, position);
                    }
                }

            }
        });
    }

    /**
     * Confirming plays a reward video. Once its listener reports completion, the play is
     * submitted; on success the track's fee flag is cleared locally, the list is redrawn and
     * result 26 is posted to AppNotifier. Cancel only records an event.
     */
    private void showUnlockDialog(final MusicDetailBean bean) {
        UnlockDialogBuilder.create(mActivity, new UnlockDialogBuilder.UnlockCallback() {
            @Override
            public void onConfirm() {
                trackEvent("", "1", "click");
                DialogHelper.loadDefaultRewardVideo(mActivity, new android.support.shadow.rewardvideo.listener.RewardStateListener() {
                    @Override
                    public void onComplete(boolean complete) {
                        SleepApi.submitMusicPlay(bean.getMusicId(), new SleepApi.PlayCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.show(R.string.hj);
                                bean.setHasFee(false);
                                mMusicAdapter.notifyDataSetChanged();
                                AppNotifier.getInstance().post(26);
                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.show(R.string.hi);
                            }
                        });
                    }

                    @Override
                    public void onStatus(int status) {
                        ToastUtils.show("");
                    }
                });
            }

            @Override
            public void onCancel() {
                trackEvent("", "0", "click");
            }
        }).show();
        // The show event is tracked right after show() returns, once per dialog, whichever button
        // is pressed later.
        trackEvent("", "", "show");
    }

    /**
     * Logged-out users go to login instead. Without sleep data, the entry bean carries only the
     * music list and a false star flag, because hasVisibleBubble also needs mSleepData; the play
     * flag, ratios, star count, position and sleeping flag keep the bean's defaults.
     */
    private void openMusicPage(boolean isClickMusic, int musicPosition) {
        if (AppConfig.isLoggedIn()) {
            SleepMusicEnterBean bean = new SleepMusicEnterBean();
            boolean isSleepMode = false;
            if (mSleepData != null) {
                // A sleep_status of 2 is what this screen treats as sleep mode, here and in
                // updateUserInfo, hasVisibleBubble and setSleepBubble.
                isSleepMode = mSleepData.getSleep_status() == 2;
                bean.setPlayMusic(isClickMusic);
                bean.setStarRatio(mSleepData.getStar_ratio());
                bean.setCoinRatio(mSleepData.getCoin_ratio());
                bean.setCurrentStarNum(mSleepData.getStar());
                bean.setMusicPosition(musicPosition);
                bean.setSleeping(isSleepMode);
            }

            bean.setMusicDetailBeans(mMusicList);
            bean.setHasStarData(hasVisibleBubble());

            // Only entries not started from a track record whether the user was in sleep mode, as
            // button id 1 or 0.
            if (!isClickMusic) {
                if (isSleepMode) {
                    trackEvent("", "1", "click");
                } else {
                    trackEvent("", "0", "click");
                }
            }

            SleepMusicActivity.start2(mActivity, bean);
        } else {
            LoginActivity.start(mActivity);
        }
    }

    /**
     * The reload threshold is 1000*60*30 = 1,800,000 ms. Example: the first resume at time T, with
     * mLastRefreshTime still 0, loads and records T; a resume at T plus 10 minutes only rechecks
     * night mode, and one at T plus 31 minutes loads again.
     */
    public void onResume() {
        long aCurTime = System.currentTimeMillis();

        if ((aCurTime - mLastRefreshTime) >= (1000 * 60 * 30)) {
            loadData();
        } else {
            applyNightMode();
        }

        // mLastRefreshTime is stored only here, on the first resume; pull-to-refresh and
        // event-driven reloads leave it unchanged.
        if (mIsFirstLoad) {
            mIsFirstLoad = false;
            mLastRefreshTime = aCurTime;
        }

        // Runs on each resume; the started flag keeps a second resume from restarting the
        // animation.
        startAnimatorSet();
    }

    /**
     * Ends the looping light animation while the screen is hidden; onResume starts it again.
     */
    public void onPause() {
        stopAnimatorSet();
    }

    /**
     * Must be called when the view is discarded; otherwise AppNotifier's observer list keeps this
     * view, and the activity it holds, reachable.
     */
    public void onDetach() {
        AppNotifier.getInstance().deleteObserver(this);
    }

    /**
     * Sets the description first because both the logged-out branch of loadSleepHome and
     * updateStarHint read mSleepDesc. applyNightMode is called after both requests have been
     * issued.
     */
    private void loadData() {
        ArrayList<String> moods = AppPrefs.getStringList("polling_sleep_des_text");
        int hour = TimeUtils.getHourOfDay(System.currentTimeMillis());
        mSleepDesc = ResourceUtils.getString(R.string.he);
        // The stored list is indexed by hour of day, 0 to 23, and an hour's entry is used only if
        // the list reaches that index. Example: at hour 22 a list of 23 or more entries supplies
        // element 22, while a shorter or null list, or an empty entry, leaves the default string.
        if (moods != null && moods.size() > hour) {
            String desc = moods.get(hour);
            if (!TextUtils.isEmpty(desc)) {
                mSleepDesc = desc;
            }
        }

        loadSleepHome();
        loadMusicList();
        applyNightMode();
    }

    /**
     * When logged out, no request is made: the spinner stops, and the header shows the login
     * prompt, the status text and the default description, with the star hint and all bubbles
     * hidden.
     */
    private void loadSleepHome() {
        if (AppConfig.isLoggedIn()) {
            SleepApi.loadSleepHome(new SleepApi.HomeCallback() {

                @Override
                public void onHomeLoaded(SleepHomeBean data) {
                    // Both outcomes stop the refresh spinner that onRefresh started.
                    srl_content.setRefreshing(false);
                    mSleepData = data;
                    // The bubbles are set before updateUserInfo, which reads mSleepData for the
                    // status text and the star hint.
                    setSleepBubble(data);
                    updateUserInfo();
                }

                @Override
                public void onError(String msg) {
                    srl_content.setRefreshing(false);
                    // On error, the previous mSleepData, if any, still drives the header.
                    updateUserInfo();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else {
            srl_content.setRefreshing(false);
            tv_login.setText(ResourceUtils.getString(R.string.gs));
            tv_login.setEnabled(true);
            iv_star_hint.setVisibility(View.GONE);
            tv_des.setText(mSleepDesc);
            tv_status.setText(ResourceUtils.getString(R.string.hl));

            hideBubbles();
        }

    }

    /**
     * The request is made regardless of login state. On success the list contents are replaced,
     * and the title is shown only when at least one track exists, with the adapter told the
     * current palette. A failure leaves the old list untouched.
     */
    private void loadMusicList() {
        SleepApi.loadMusicList(new SleepApi.MusicListCallback() {
            @Override
            public void onMusicLoaded(List<MusicDetailBean> data) {
                mMusicList.clear();
                mMusicList.addAll(data);

                if (mMusicAdapter != null && mMusicList.size() > 0) {
                    if (tv_music_list_title.getVisibility() != VISIBLE) {
                        tv_music_list_title.setVisibility(VISIBLE);
                    }

                    mMusicAdapter.setNightMode(mIsNight);
                    mMusicAdapter.notifyDataSetChanged();
                } else {
                    tv_music_list_title.setVisibility(GONE);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Returns true only when the palette flips; when TimeUtils.isNightTime matches mIsNight,
     * nothing is repainted. A flip recolors the header, the bottom area, the texts and the icons,
     * passes the mode to the adapter when it has tracks, and passes it to all four bubble views.
     */
    private boolean applyNightMode() {
        boolean isChange = false;
        boolean isNight = TimeUtils.isNightTime();
        if (mIsNight != isNight) {
            isChange = true;
        } else {
            return false;
        }

        mIsNight = isNight;

        if (isNight) {
            ll_top.setBackgroundColor(ResourceUtils.getColor(R.color.db));
            fl_bottom.setBackgroundColor(ResourceUtils.getColor(R.color.db));
            tv_login.setTextColor(ResourceUtils.getColor(R.color.gf));
            tv_des.setTextColor(ResourceUtils.getColor(R.color.gg));
            tv_music_list_title.setTextColor(ResourceUtils.getColor(R.color.gf));

            iv_report.setImageResource(R.drawable.kf);
            iv_star_hint.setImageResource(R.drawable.ke);
        } else {
            ll_top.setBackgroundColor(ResourceUtils.getColor(R.color.da));
            fl_bottom.setBackgroundColor(ResourceUtils.getColor(R.color.bi));
            tv_login.setTextColor(ResourceUtils.getColor(R.color.g6));
            tv_des.setTextColor(ResourceUtils.getColor(R.color.g7));
            tv_music_list_title.setTextColor(ResourceUtils.getColor(R.color.g6));

            iv_report.setImageResource(R.drawable.k_);
            iv_star_hint.setImageResource(R.drawable.k9);
        }

        if (mMusicAdapter != null && mMusicList.size() > 0) {
            if (tv_music_list_title.getVisibility() != VISIBLE) {
                tv_music_list_title.setVisibility(VISIBLE);
            }

            mMusicAdapter.setNightMode(isNight);
            mMusicAdapter.notifyDataSetChanged();
        } else {
            tv_music_list_title.setVisibility(GONE);
        }

        view_bubble_1.setNightMode(isNight);
        view_bubble_2.setNightMode(isNight);
        view_bubble_3.setNightMode(isNight);
        view_bubble_4.setNightMode(isNight);

        return isChange;
    }

    /**
     * Acts only while logged in. The login text becomes the nickname behind a fixed prefix and is
     * disabled, so it no longer takes clicks.
     */
    private void updateUserInfo() {
        if (AppConfig.isLoggedIn()) {
            AccountManager accountInfo = AccountManager.getInstance(mActivity);
            String userName = ResourceUtils.getString(R.string.hg) + accountInfo.getNickname();
            tv_login.setText(userName);
            tv_login.setEnabled(false);

            // The status text uses one string for sleep_status 2 and another for any other status
            // or for missing data.
            if (mSleepData != null) {
                if (mSleepData.getSleep_status() == 2) {
                    tv_status.setText(ResourceUtils.getString(R.string.hm));
                } else {
                    tv_status.setText(ResourceUtils.getString(R.string.hl));
                }
            } else {
                tv_status.setText(ResourceUtils.getString(R.string.hl));
            }

            updateStarHint();
        }
    }

    /**
     * Shows the star hint when any entry has positive star and coin counts and an is_got other
     * than 1; the first such entry stops the scan. Example: entries (star 3, coin 5, is_got 1) and
     * (star 2, coin 4, is_got 0) show the hint because of the second entry.
     */
    private void updateStarHint() {
        boolean showStar = false;
        if (mSleepData != null) {
            List<SleepHomeBean.SleepBubbleBean> starList = mSleepData.getStar_list();
            if (starList != null && starList.size() > 0) {
                for (int i = 0; i < starList.size(); i++) {
                    SleepHomeBean.SleepBubbleBean aStarBean = starList.get(i);
                    if (aStarBean != null && aStarBean.getStar() > 0 && aStarBean.getCoin() > 0
                            && aStarBean.getIs_got() != 1) {
                        showStar = true;
                        break;
                    }
                }
            }

            if (showStar) {
                iv_star_hint.setVisibility(View.VISIBLE);
                tv_des.setText(ResourceUtils.getString(R.string.hf));
            } else {
                iv_star_hint.setVisibility(View.GONE);
                tv_des.setText(mSleepDesc);
            }
        } else {
            iv_star_hint.setVisibility(View.GONE);
            tv_des.setText(mSleepDesc);
        }
    }

    /**
     * Returns false whenever data is missing or sleep_status is 2, even though setSleepBubble
     * shows all four bubbles in that state; otherwise it is true if any bubble is visible. Both
     * the background click and the music entry bean depend on this value.
     */
    private boolean hasVisibleBubble() {
        boolean hasVisibleBubble = false;
        if (mSleepData != null && mSleepData.getSleep_status() != 2) {
            hasVisibleBubble = (view_bubble_1.getVisibility() == VISIBLE
                    || view_bubble_2.getVisibility() == VISIBLE
                    || view_bubble_3.getVisibility() == VISIBLE
                    || view_bubble_4.getVisibility() == VISIBLE);
        }
        return hasVisibleBubble;
    }

    /**
     * Starts with every bubble hidden, so bubbles absent from the new data disappear. In status 2,
     * all four bubbles are bound to the same freshly created empty bean. Otherwise each entry goes
     * to the bubble matching its position_type of 1 to 4; other values are skipped, and a later
     * entry with the same position rebinds that bubble.
     */
    private void setSleepBubble(SleepHomeBean data) {
        hideBubbles();
        int status = data.getSleep_status();
        int starRatio = data.getStar_ratio();
        int coinRatio = data.getCoin_ratio();
        if (2 == status) {
            SleepHomeBean.SleepBubbleBean beanX = new SleepHomeBean.SleepBubbleBean();
            view_bubble_1.setVisibility(View.VISIBLE);
            view_bubble_1.bind(beanX, status, starRatio, coinRatio, mIsNight);

            view_bubble_2.setVisibility(View.VISIBLE);
            view_bubble_2.bind(beanX, status, starRatio, coinRatio, mIsNight);

            view_bubble_3.setVisibility(View.VISIBLE);
            view_bubble_3.bind(beanX, status, starRatio, coinRatio, mIsNight);

            view_bubble_4.setVisibility(View.VISIBLE);
            view_bubble_4.bind(beanX, status, starRatio, coinRatio, mIsNight);
        } else {
            List<SleepHomeBean.SleepBubbleBean> beans = data.getStar_list();
            if (beans != null && beans.size() > 0) {
                for (int i = 0; i < beans.size(); i++) {
                    SleepHomeBean.SleepBubbleBean bean = beans.get(i);
                    int localPosition = bean.getPosition_type();
                    switch (localPosition) {
                        case 1:
                            view_bubble_1.setVisibility(View.VISIBLE);
                            view_bubble_1.bind(bean, status, starRatio, coinRatio, mIsNight);
                            break;
                        case 2:
                            view_bubble_2.setVisibility(View.VISIBLE);
                            view_bubble_2.bind(bean, status, starRatio, coinRatio, mIsNight);
                            break;
                        case 3:
                            view_bubble_3.setVisibility(View.VISIBLE);
                            view_bubble_3.bind(bean, status, starRatio, coinRatio, mIsNight);
                            break;
                        case 4:
                            view_bubble_4.setVisibility(View.VISIBLE);
                            view_bubble_4.bind(bean, status, starRatio, coinRatio, mIsNight);
                            break;
                    }
                }
            }

        }

    }

    private void hideBubbles() {
        view_bubble_1.setVisibility(View.GONE);
        view_bubble_2.setVisibility(View.GONE);
        view_bubble_3.setVisibility(View.GONE);
        view_bubble_4.setVisibility(View.GONE);
    }

    /**
     * These fields are initialized before any constructor body runs, so they already exist when
     * init reaches startAnimations through initView.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    private boolean isAnimStart = false;
    private List<Animator> animatorList = new ArrayList<>();
    /**
     * Each scale or fade cycle lasts 2000 ms, and duration_offset delays the right light by 1000
     * ms, so the two lights pulse half a cycle apart.
     */
    private int DURATION = 2000;
    private int duration_offset = 1000;

    /**
     * Called once from initView. Each call appends six animators, three per light, which the set
     * plays together, and the set's duration of 2000 ms is applied to every child.
     */
    private void startAnimations() {
        addAnimator(iv_left_light, 0);
        addAnimator(iv_right_light, 1);

        animatorSet.setDuration(DURATION);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
    }

    /**
     * Each light scales on X and Y from 1.0 to 1.3 and fades alpha from 1 to 0, repeating without
     * end (count -1) and restarting from the start values. The start delay is position times 1000
     * ms: 0 for the left light and 1000 for the right.
     */
    private void addAnimator(ImageView view, int position) {
        ObjectAnimator objectAnimator_lx = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f);//创建X轴的放大属性动画
        objectAnimator_lx.setRepeatCount(-1);
        objectAnimator_lx.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator_lx.setStartDelay(duration_offset * position);
        objectAnimator_lx.setDuration(DURATION);
        animatorList.add(objectAnimator_lx);

        ObjectAnimator objectAnimator_ly = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f);//创建Y轴的放大属性动画
        objectAnimator_ly.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator_ly.setRepeatCount(-1);
        objectAnimator_ly.setStartDelay(duration_offset * position);
        objectAnimator_ly.setDuration(DURATION);
        animatorList.add(objectAnimator_ly);

        ObjectAnimator objectAnimator_lt = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f);//创建透明度变化的属性动画
        objectAnimator_lt.setDuration(DURATION);
        objectAnimator_lt.setRepeatCount(-1);
        objectAnimator_lt.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator_lt.setStartDelay(duration_offset * position);
        animatorList.add(objectAnimator_lt);
    }

    /**
     * isAnimStart keeps start and end paired: the set starts only when stopped and ends only when
     * running.
     */
    private void startAnimatorSet() {
        if (!isAnimStart) {
            animatorSet.start();
            isAnimStart = true;
        }
    }

    private void stopAnimatorSet() {
        if (isAnimStart) {
            animatorSet.end();
            isAnimStart = false;
        }
    }

    /**
     * Reports only when page is non-empty, passing btnId and status along with the literal "entry"
     * and two empty strings.
     */
    private void trackEvent(String page, String btnId, String status) {
        if (!TextUtils.isEmpty(page)) {
            EventTracker.reportActEntry(page, "entry", "", "", btnId, status);
        }
    }

    @Override
    public void onClick(View v) {
        // When ClickUtils.isAllowClick returns false, the click is dropped before any branch runs.
        if (!ClickUtils.isAllowClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.qo://点击登陆
                if (!AppConfig.isLoggedIn()) {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.gf://睡眠报告icon
                if (AppConfig.isLoggedIn()) {
                    ActivityUtils.startActivity(mActivity, SleepReportActivity.class);
                } else {
                    LoginActivity.start(mActivity);
                }

                //埋点
                trackEvent("", "", "click");
                break;

            case R.id.id://点击背景

                // Uses the same permission gate as a track tap, so nothing opens until permissions
                // are present. With a visible bubble, the confirm dialog comes first; otherwise
                // the music screen opens without a chosen track, at position 0.
                if (!PermissionManager.getInstance().hasPermissions(mActivity)) {
                    if (!PermissionUtils.hasPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                        AppPrefs.putBoolean("phone_state_permission", true);
                    }
                    PermissionManager.getInstance().requestPermissions(mActivity, null);

                } else {
                    if (hasVisibleBubble()) {
                        showSleepConfirmDialog();
                    } else {
                        openMusicPage(false, 0);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shows the spinner and reloads; loadSleepHome clears the spinner on each of its outcomes.
     */
    @Override
    public void onRefresh() {
        srl_content.setRefreshing(true);
        loadData();
    }

    @Override
    public void update(Observable o, final Object arg) {
        // Events come from any thread (the polling config's on its own); the views are touched on
        // the main thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onEvent(arg);
            }
        });
    }

    /**
     * Result code 6 also zeroes the star cache, and code 25 reports sleep status false with this
     * view as the callback. Code 26 with a MusicDetailBean payload clears the fee flag on the
     * first track whose id matches by TextUtils.equals, then redraws the list; other payloads are
     * ignored.
     */
    private void onEvent(Object arg) {
        if (arg instanceof AppEvent) {
            AppEvent event = (AppEvent) arg;
            switch (event.getResultCode()) {
                case 6:
                    loadData();
                    clearStarCache();
                    break;
                case 2:
                case 12:
                case 16:
                case 18:
                case 19:
                case 27:
                    loadData();
                    break;
                case 25:
                    SleepRewardApi.reportSleepStatus(false, this);
                    break;
                case 26:
                    Object musicDetailObj = event.getData();
                    if (musicDetailObj instanceof MusicDetailBean) {
                        MusicDetailBean bean = (MusicDetailBean) musicDetailObj;
                        for (MusicDetailBean musicDetailBean : mMusicList) {
                            if (TextUtils.equals(musicDetailBean.getMusicId(), bean.getMusicId())) {
                                musicDetailBean.setHasFee(false);
                                break;
                            }
                        }

                        mMusicAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every call reloads the data and zeroes the star cache. A non-empty message is shown as a
     * toast and nothing more happens. Otherwise, a positive coin count opens the reward dialog
     * built as type 2; closing it starts a reward video whose completion claims coins, reshows the
     * dialog as type 3 and, when that dialog is dismissed, calls
     * WaterRepository.listenMineUpdates.
     */
    @Override
    public void onReward(boolean success, int coins, String msg) {
        loadData();
        clearStarCache();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        } else if (coins > 0) {
            // The coin count and coin value are read from WaterRepository at the moment the reward
            // arrives.
            DialogInfo info = createDialogInfo(coins, WaterRepository.getInstance().getCoinCount(), WaterRepository.getInstance().getCoinValue(), 2);
            DialogHelper.showDefaultDialog(mActivity, info, new DialogCallback() {
                @Override
                public void onClosed() {
                    DialogHelper.loadDefaultRewardVideo(mActivity, new android.support.shadow.rewardvideo.listener.RewardStateListener() {
                        @Override
                        public void onComplete(boolean rewardState) {
                            SleepRewardApi.claimCoin(new SleepRewardApi.CoinCallback() {
                                @Override
                                public void onCoinAdded(int coin) {
                                    // The same info object is reused, so the second dialog keeps
                                    // the coin values and only its type changes from 2 to 3.
                                    info.adType = 3;
                                    DialogHelper.showPopSleDialog(mActivity, info, null, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            WaterRepository.getInstance().listenMineUpdates();
                                        }
                                    });
                                }

                                @Override
                                public void onError(String msg) {
                                    ToastUtils.show(TextUtils.isEmpty(msg) ? "" : msg);
                                }
                            });
                        }

                        @Override
                        public void onStatus(int status) {
                            ToastUtils.show("");
                        }
                    });
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }

    @Override
    public void onError(String msg) {
        ToastUtils.show(TextUtils.isEmpty(msg) ? "" : msg);
    }

    /**
     * An argument of -1 leaves that field at DialogInfo's default. Example: (50, 1200, 0.12f, 2)
     * sets sourceId 50, channelId 1200, ratio 0.12 and adType 2, while (-1, 1200, 0.12f, 2) leaves
     * sourceId untouched. adType is always set.
     */
    private DialogInfo createDialogInfo(int coins, int coinCount, float coinToYuan, int type) {
        DialogInfo info = new DialogInfo();
        if (coins != -1)
            info.sourceId = coins;
        if (coinCount != -1)
            info.channelId = coinCount;
        if (coinToYuan != -1)
            info.ratio = coinToYuan;

        info.adType = type;
        return info;
    }

    /**
     * Zeroes the stored star time and star count; this view calls it after result code 6 and in
     * onReward.
     */
    public void clearStarCache() {
        AppPrefs.putLong("last_destroy_star_time", 0L);
        AppPrefs.putInt("last_star_num", 0);
    }

    /**
     * Confirm only records the choice; cancel records it and opens the music screen without a
     * chosen track. The show event is tracked after show().
     */
    private void showSleepConfirmDialog() {
        UnlockDialogBuilder.createConfirm(mActivity, new UnlockDialogBuilder.UnlockCallback() {
            @Override
            public void onConfirm() {
                trackEvent("", "1", "click");
            }

            @Override
            public void onCancel() {
                trackEvent("", "0", "click");
                openMusicPage(false, 0);
            }

        }).show();

        trackEvent("", "", "show");
    }
}
