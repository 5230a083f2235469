/*
 * Shows today's drink records, or a placeholder when there are none, together with a claim button.
 * The button's text, colour and behaviour follow a numeric state taken from DrinkInfo.getCount().
 * State 1 makes the button selected and claimable; states 2 and 3 only show a toast when tapped. A
 * claim reports the drink through WaterRepository and shows a coin dialog on success.
 */
package com.selritro.busniess.water.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.business.report.EventTracker;
import com.base.business.app.manager.AppNotifier;
import com.base.business.common.utils.ToastUtils;
import com.base.business.utils.DimenUtils;
import com.selritro.busniess.polling.config.PollingStatus;
import com.selritro.busniess.water.bean.DrinkInfo;
import com.selritro.busniess.water.manager.WaterRepository;
import com.selritro.busniess.water.view.adapter.DrinkRecordAdapter;
import com.selritro.common.view.widget.goldpopup.DialogHelper;
import com.selritro.common.view.widget.goldpopup.DialogInfo;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

public class WaterRecordRelativeLayout extends RelativeLayout {

    /**
     * The same list instance is handed to the adapter. setData refills it in place and then
     * notifies, so the adapter is never replaced.
     */
    private List<DrinkInfo.TodayRecord> items = new ArrayList<>();
    /**
     * Last state passed to updateButtonState; canClaim reads it on tap.
     */
    private int state;
    private NestedRecycleView recyclerView;
    private TextView actionButton;
    private LinearLayout emptyLayout, listLayout;
    private DrinkRecordAdapter adapter;

    public WaterRecordRelativeLayout(Context context) {
        this(context, null);
    }

    public WaterRecordRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // R.layout.c2 is CommonH5Fragment's page; this list has its own layout.
        inflate(context, R.layout.water_record, this);
        initViews();
    }

    private void initViews() {
        recyclerView = (NestedRecycleView) findViewById(R.id.co);
        actionButton = (TextView) findViewById(R.id.cq);
        emptyLayout = (LinearLayout) findViewById(R.id.cp);
        listLayout = (LinearLayout) findViewById(R.id.cn);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The list is kept out of nested scrolling with its parent.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new DrinkRecordAdapter(items);
        recyclerView.setAdapter(adapter);

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClaim()) {
                    // Failure leaves everything unchanged. On success the server results fill the
                    // coin dialog, the mine data is refreshed on dismiss, and event 22 is posted.
                    WaterRepository.getInstance().reportDrink(2, -1, -1, new WaterRepository.DrinkReportCallback() {
                        @Override
                        public void onSuccess(int goldCoins, int count, float getWay) {
                            DialogInfo dialogInfo = new DialogInfo();
                            dialogInfo.sourceId = goldCoins;
                            dialogInfo.channelId = count;
                            dialogInfo.ratio = getWay;
                            dialogInfo.adType = 1;
                            dialogInfo.positionKey = "popwaterarrive";
                            DialogHelper.showGoldDialogWithListener(getContext(), dialogInfo, null, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    WaterRepository.getInstance().listenMineUpdates();
                                }
                            });
                            AppNotifier.getInstance().post(22);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                    // Reported for every permitted tap, whether or not the request later succeeds.
                    EventTracker.reportActEntry("1010020", "entry",
                            "water", "", "", "click");
                }
            }
        });

        // Before any data arrives the view shows the placeholder and the not-yet-reached state 2.
        setData(null);
        updateButtonState(2);

    }

    /**
     * Each call first falls back to the placeholder. A null DrinkInfo stops there and keeps the
     * previous button state. A null record list leaves the old rows in items, hidden behind the
     * placeholder. An empty list clears them.
     */
    public void setData(DrinkInfo drinkInfo) {
        emptyLayout.setVisibility(VISIBLE);
        listLayout.setVisibility(GONE);
        updateButtonVisibility();
        if (drinkInfo != null) {
            List<DrinkInfo.TodayRecord> records = drinkInfo.getRecords();
            int count = 0;
            if (records != null && records.isEmpty() == false) {
                emptyLayout.setVisibility(GONE);
                listLayout.setVisibility(VISIBLE);
                count = records.size();
            }
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // More than four records caps the list at four 36dp rows, so six records give a 144dp
            // list that scrolls. Four or fewer wrap their content.
            if(count>4){
                layoutParams.height = DimenUtils.dipToPx(36)*4;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            recyclerView.setLayoutParams(layoutParams);

            int buttonState = drinkInfo.getCount();

            if (records != null) {
                items.clear();
                items.addAll(records);
            }
            adapter.notifyDataSetChanged();

            updateButtonState(buttonState);
        }
    }

    /**
     * The button is hidden whenever verification-code mode is on, and shown otherwise.
     */
    private void updateButtonVisibility() {
        boolean verifyCodeup = PollingStatus.isVerifyCodeEnabled();
        if (verifyCodeup) {
            actionButton.setVisibility(GONE);
        } else {
            actionButton.setVisibility(VISIBLE);
        }
    }

    /**
     * State 1 selects the button, uses the highlight colour and reports a show event each time it
     * is applied. States 2 and 3 deselect it, differing only in text. Any other value sets no text
     * and leaves selection and colour as they were.
     */
    private void updateButtonState(int state) {
        String buttonText = null;
        this.state = state;
        switch (state) {
            case 1:
                buttonText = getContext().getString(R.string.gr);
                actionButton.setSelected(true);
                actionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.aj));
                EventTracker.reportActEntry("1010020", "entry",
                        "water", "", "", "show");
                break;
            case 2:
                buttonText = getContext().getString(R.string.gr);
                actionButton.setSelected(false);
                actionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.ak));
                break;
            case 3:
                buttonText = getContext().getString(R.string.dj);
                actionButton.setSelected(false);
                actionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.ak));
                break;
        }
        actionButton.setText(buttonText);
    }

    /**
     * Only state 1 allows a claim. States 2 and 3 each show their own toast, and any other state
     * returns false silently.
     */
    private boolean canClaim() {
        switch (state) {
            case 1:
                return true;
            case 2:
                ToastUtils.show("达标后可领取");
                break;
            case 3:
                ToastUtils.show(R.string.dh);
                break;
        }
        return false;
    }
}
