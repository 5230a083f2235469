/*
 * Provides a bottom overlay holding a horizontal RecyclerView of MusicDetailBean items, which
 * slides in and out with 400 ms translate animations on its inner container. The view owns
 * dataList and hands it to MusicAdapter once. setDataList therefore replaces the list's contents
 * in place rather than swapping the list. A tap on the mask area hides the panel. The isShowing
 * and isHiding flags block a hide while either animation runs. The hide listener fires when the
 * slide-out starts, not when it finishes.
 */
package com.selritro.busniess.sleep.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selritro.busniess.sleep.bean.MusicDetailBean;
import com.selritro.busniess.sleep.view.adapter.MusicAdapter;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐底部容器 view
 */
public class BottomSettingView extends RelativeLayout implements View.OnClickListener {
    /**
     * Each flag is set when its animation starts and cleared in that animation's onAnimationEnd.
     */
    private boolean isHiding;
    private boolean isShowing;

    private LinearLayout container;
    private RecyclerView recyclerView;
    private MusicAdapter adapter;
    /**
     * This list instance is the one the adapter holds, so it is never reassigned; only its
     * contents change.
     */
    private List<MusicDetailBean> dataList = new ArrayList<>();

    public BottomSettingView(Context context) {
        super(context);
        init(context);
    }

    public BottomSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This forwards to the adapter, which exists because every constructor runs init first.
     */
    public void setItemClickListener(MusicAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    private void init(Context context) {
        inflate(context, R.layout.f_, this);
        RelativeLayout mask = findViewById(R.id.b3);
        container = findViewById(R.id.b1);
        recyclerView = findViewById(R.id.b2);
        adapter = new MusicAdapter(context, dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Only the mask routes taps to this view's onClick.
        mask.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b3) {
            // 隐藏 view
            hide();
        }
    }

    public void show() {
        // During a slide-out the view is still VISIBLE until the animation ends, so a show() in
        // that window returns here and does nothing.
        if (getVisibility() == VISIBLE) {
            return;
        }
        showWithAnimation();
    }

    public void hide() {
        if (getVisibility() == GONE) {
            return;
        }
        // A hide requested while either animation is running is dropped, for example a mask tap
        // during the 400 ms slide-in.
        if (isHiding || isShowing) {
            return;
        }
        hideWithAnimation();
    }

    private void showWithAnimation() {
        // The view is made visible before the animation so the container is drawn while it slides.
        setVisibility(VISIBLE);
        isShowing = true;
        // The Y offset goes from 1f of the container's own height, fully below its resting place,
        // to 0.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShowing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(animation);
    }

    public void updatePauseState(boolean pause, int index) {
        // The index must lie in 0..size-1; with three items only 0, 1 and 2 change a bean.
        // notifyItemChanged runs after the check either way.
        if (index >= 0 && dataList.size() - 1 >= index) {
            dataList.get(index).setPause(pause);
        }
        adapter.notifyItemChanged(index);
    }

    public void refresh() {
        // This rebinds every row from dataList, for changes made to the beans outside setDataList.
        adapter.notifyDataSetChanged();
    }

    private void hideWithAnimation() {
        isHiding = true;
        // The Y offset goes from 0 to 1f, sliding the container down by its full height.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(400);
        // The listener is told before the animation starts, about 400 ms before the view becomes
        // GONE.
        if (hideListener != null) {
            hideListener.onHide();
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 隐藏 view
                setVisibility(GONE);
                // GONE is set only here, at the end of the slide, so isHiding and visibility
                // change together.
                isHiding = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(animation);
    }

    public void setDataList(List<MusicDetailBean> dataList) {
        // The caller's items are copied into the owned list, so later changes to the caller's list
        // do not reach the adapter.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.adapter.notifyDataSetChanged();
    }

    public interface OnHideListener {
        void onHide();
    }

    /**
     * This is optional; while it is null, hiding calls nothing.
     */
    private OnHideListener hideListener;

    public void setOnHideListener(OnHideListener listener) {
        this.hideListener = listener;
    }
}
