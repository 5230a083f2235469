package com.selritro.busniess.water.view.card;

import android.content.Context;
import android.widget.FrameLayout;

import com.selritro.busniess.water.bean.DrinkInfo;

/**
 * A card of the water page. The page hands each card the water data (bindData), or clearData when
 * logged out or nothing came, and passes on its own pause, stop and logout; a card overrides what
 * it needs.
 */
public abstract class WaterCardView extends FrameLayout {

    protected Context context;

    public WaterCardView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /** Builds the card's views; called once, from the constructor. */
    public abstract void initViews();

    public void bindData(DrinkInfo data) {
    }

    public void clearData() {
    }

    /** The page is shown again. */
    public void setPickupState(boolean pickupState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** The user logged out. */
    public void cancelTimers() {
    }
}
