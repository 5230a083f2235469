package com.selritro.busniess.water.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.base.business.app.info.AppConfig;
import com.selritro.busniess.login.view.activity.LoginActivity;
import com.selritro.busniess.water.bean.DrinkInfo;
import com.selritro.busniess.water.manager.WaterRepository;
import com.selritro.common.view.widget.goldpopup.DialogHelper;
import com.selritro.common.view.widget.goldpopup.DialogInfo;
import com.selritro.shuibaobao.R;

/**
 * A lucky coin bubble floating on the dashboard. A tap claims its coins (logged out, it opens the
 * login screen); a claimed bubble goes away and the gold popup shows the coins.
 */
public class LuckBubbleView extends TextView implements View.OnClickListener {

    private DrinkInfo.LuckyBubble bubble;
    private ObjectAnimator floating;

    public LuckBubbleView(Context context) {
        this(context, null);
    }

    public LuckBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /** Shows the bubble with its coins; one without coins stays hidden. */
    public void setDataCheckToShow(DrinkInfo.LuckyBubble bubble) {
        this.bubble = bubble;
        if (bubble == null || bubble.getCoinAmount() <= 0) {
            setVisibility(GONE);
            return;
        }
        setText(getContext().getString(R.string.water_bubble_coin, bubble.getCoinAmount()));
        setVisibility(VISIBLE);
        if (floating == null) {
            floating = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f, -12f);
            floating.setDuration(1500);
            floating.setRepeatCount(ValueAnimator.INFINITE);
            floating.setRepeatMode(ValueAnimator.REVERSE);
            floating.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (bubble == null) {
            return;
        }
        if (!AppConfig.isLoggedIn()) {
            LoginActivity.start(getContext());
            return;
        }
        WaterRepository.getInstance().reportDrink(1, bubble.getId(), 0, new WaterRepository.DrinkReportCallback() {
            @Override
            public void onSuccess(int coin, int goldCount, float goldValue) {
                setVisibility(GONE);
                DialogInfo dialogInfo = new DialogInfo();
                dialogInfo.sourceId = coin;
                dialogInfo.channelId = goldCount;
                dialogInfo.ratio = goldValue;
                dialogInfo.adType = 1;
                dialogInfo.positionKey = "popluckycash";
                DialogHelper.showGoldDialogWithListener(getContext(), dialogInfo, null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        WaterRepository.getInstance().listenMineUpdates();
                    }
                });
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (floating != null) {
            floating.cancel();
            floating = null;
        }
        super.onDetachedFromWindow();
    }
}
