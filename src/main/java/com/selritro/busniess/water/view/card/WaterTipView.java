/*
 * A tip card whose visibility depends only on PollingStatus. It is hidden while verify-code
 * polling is enabled and shown otherwise. initViews pads the card 15dp on each side and finds a
 * title and a subtitle text view. bindData ignores the DrinkInfo and only reapplies visibility,
 * while clearData hides the whole card. When the card is shown, tapping it opens the preloading
 * page and reports an entry click event.
 */
package com.selritro.busniess.water.view.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.base.business.report.EventTracker;
import com.base.business.utils.DimenUtils;
import com.selritro.busniess.nativeh5.helper.NavigationHelper;
import com.selritro.busniess.polling.config.PollingStatus;
import com.selritro.busniess.water.bean.DrinkInfo;
import com.selritro.shuibaobao.R;

/**
 * description  喝水提示样式
 */
public class WaterTipView extends WaterCardView {

    private TextView titleView;
    private TextView subtitleView;

    public WaterTipView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // The padding is set on this card container before the layout is inflated into it, so it
        // insets the inflated content.
        setPadding(DimenUtils.dipToPx(15), 0, DimenUtils.dipToPx(15), 0);
        inflate(context, R.layout.dk, this);
        titleView = findViewById(R.id.t5);
        subtitleView = findViewById(R.id.t6);
    }

    @Override
    public void clearData() {
        // 隐藏卡片
        setVisibility(GONE);
    }

    @Override
    public void bindData(DrinkInfo data) {
        // 更新标题、副标题可见性
        updateVisibility();
    }

    /**
     * 更新标题、副标题可见性
     */
    private void updateVisibility() {
        // 轮询验证开关
        if (PollingStatus.isVerifyCodeEnabled()) {
            // 隐藏喝水任务提示视图
            setVisibility(GONE);
        } else {
            // 显示喝水任务提示视图
            setVisibility(VISIBLE);
            // Both child views are forced visible every time the card is shown.
            titleView.setVisibility(VISIBLE);
            subtitleView.setVisibility(VISIBLE);

            // setOnClickListener replaces any earlier listener, so repeated binds still leave a
            // single listener.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.openPreloadingPage(context);
                    EventTracker.reportActEntry("1010037", "entry", "", "", "", "click");
                }
            });
        }
    }
}
