/*
 * Shows a fixed-size, non-cancelable prompt with a close button and a confirm button that opens
 * the app's settings screen. A source string set by the caller picks the title text and the
 * tracking event id used when the dialog is shown and when close or confirm is tapped. setSource
 * should therefore come before show(), or the show event goes out under the default id.
 */
package com.selritro.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.business.report.EventTracker;
import com.base.business.utils.DimenUtils;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.busniess.nativeh5.helper.NavigationHelper;
import com.selritro.shuibaobao.R;

/**
 * 打卡/签到弹窗
 */
public class PunchCardDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView closeButton;
    private TextView titleView;
    private TextView confirmButton;
    private String source;

    public PunchCardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Runs from the constructor. The layout must be installed before views are bound, and views
     * bound before listeners, since each step depends on the one before.
     */
    private void init(Context context){
        this.context = context;
        View punchCardRoot = LayoutInflater.from(this.context).inflate(R.layout.bg, null);
        setContentView(punchCardRoot);
        bindViews();
        bindListeners();
        setupWindow();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindViews(){
        closeButton = findViewById(R.id.ef);
        titleView = findViewById(R.id.rg);
        confirmButton = findViewById(R.id.pf);
    }

    private void bindListeners(){
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * The window is centered and fixed at 300 by 350 dp, whatever the screen size.
     */
    private void setupWindow(){
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = DimenUtils.dipToPx(300);
        layoutParams.height = DimenUtils.dipToPx(350);
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * Only the source "from_daka" changes the title; any other value, null included, keeps the
     * layout's own title. The null check covers a call made before bindViews, which the
     * constructor has already run.
     */
    public void setSource(String source){
        this.source = source;
        if(titleView != null && TextUtils.equals("from_daka", this.source)){
            titleView.setText(R.string.cp);
        }
    }

    /**
     * The source "from_daka" reports under one event id, and every other source, null included,
     * under the other.
     */
    public void trackEvent(String action){
        EventTracker.reportActEntry(TextUtils.equals("from_daka", this.source) ? "1010047" : "1010043", "entry", "water", "", "", action);
    }

    @Override
    public void show() {
        super.show();
        trackEvent("show");
    }

    @Override
    public void onClick(View view) {
        if(!ClickUtils.isValidClick()){
            return;
        }
        switch (view.getId()){
            case R.id.ef:
                trackEvent("close");
                dismiss();
                break;
            // The click is reported before the settings screen is opened, and the dialog closes
            // after navigation has been started.
            case R.id.pf:
                trackEvent("click");
                NavigationHelper.openAppSettings(context);
                dismiss();
                break;
            default:
        }
    }
}
