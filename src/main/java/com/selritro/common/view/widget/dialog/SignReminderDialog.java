/*
 * Asks the user to turn on sign-in reminders in a fixed-size, non-cancelable dialog and hands the
 * answer to a ReminderListener. The close and confirm buttons call onClose or onConfirm and then
 * dismiss. If no listener is set, neither button does anything, and because back and outside taps
 * are disabled, the dialog stays open.
 */
package com.selritro.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.business.utils.DimenUtils;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.shuibaobao.R;

/**
 * “开启签到提醒”弹窗
 */
public class SignReminderDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView closeButton;
    private TextView confirmButton;
    private TextView titleView;
    private ReminderListener listener;

    public SignReminderDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        View punchCardRoot = LayoutInflater.from(this.context).inflate(R.layout.bi, null);
        setContentView(punchCardRoot);
        bindViews();
        bindListeners();
        setupWindow();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The title is built as HTML so that the middle word takes its color from a string resource;
     * that string must hold a color value an HTML font tag accepts.
     */
    private void bindViews(){
        closeButton = findViewById(R.id.ef);
        confirmButton = findViewById(R.id.pf);
        titleView = findViewById(R.id.rg);
        String color = context.getString(R.string.cs);
        titleView.setText(Html.fromHtml("开启<font color=\"" + color + "\">签到</font>提醒"));
    }

    private void bindListeners(){
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * The window is centered and fixed at 300 by 350 dp, the same size as the punch-card prompt.
     */
    private void setupWindow(){
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = DimenUtils.dipToPx(300);
        layoutParams.height = DimenUtils.dipToPx(350);
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickUtils.isValidClick rejects are dropped before the listener is reached.
        if(!ClickUtils.isValidClick()){
            return;
        }
        switch (view.getId()){
            case R.id.ef:
                // The listener runs before dismiss(), so it sees the dialog still showing.
                if(listener != null) {
                    listener.onClose();
                    dismiss();
                }
                break;
            case R.id.pf:
                if(listener != null) {
                    listener.onConfirm();
                    dismiss();
                }
                break;
            default:
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public void setListener(ReminderListener listener){
        this.listener = listener;
    }

    /**
     * Implemented by the caller. For each accepted button tap, exactly one of these is called, and
     * only when a listener has been set.
     */
    public interface ReminderListener{

        public void onConfirm();

        public void onClose();
    }
}
