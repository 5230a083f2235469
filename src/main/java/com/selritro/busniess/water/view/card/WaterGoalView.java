/*
 * Shows the drinking-goal card by passing the whole DrinkInfo to a WaterRecordRelativeLayout that
 * initViews inflates and looks up. bindData forwards the data and clearData forwards null, so both
 * rely on initViews having run first.
 */
package com.selritro.busniess.water.view.card;

import android.content.Context;

import com.selritro.busniess.water.bean.DrinkInfo;
import com.selritro.busniess.water.view.widget.WaterRecordRelativeLayout;
import com.selritro.shuibaobao.R;

/**
 * description  喝水目标样式区
 */
public class WaterGoalView extends WaterCardView {

    private WaterRecordRelativeLayout recordLayout;

    public WaterGoalView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        inflate(context, 2131361956, this);
        recordLayout = findViewById(R.id.t0);
    }

    @Override
    public void bindData(DrinkInfo data) {
        recordLayout.setData(data);
    }

    @Override
    public void clearData() {
        recordLayout.setData(null);
    }
}
