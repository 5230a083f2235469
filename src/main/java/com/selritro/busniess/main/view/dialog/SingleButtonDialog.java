/*
 * Single-button explanatory dialog, 300 dp wide and centred, whose message is chosen once at
 * construction from PollingStatus.isVerifyCodeEnabled. Tapping the button calls
 * OnConfirmListener.onConfirm; back or an outside tap also closes it, and that path calls no
 * listener.
 */
package com.selritro.busniess.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.business.utils.DimenUtils;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.busniess.polling.config.PollingStatus;
import com.selritro.shuibaobao.R;

/**
 * 描述：单按钮弹窗
 *
 */
public class SingleButtonDialog  extends Dialog implements View.OnClickListener {
    private OnConfirmListener listener;
    private Context context;

    private TextView confirmButton;


    public SingleButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // 获取自定义Dialog布局
        setContentView(LayoutInflater.from(this.context).inflate(
                R.layout.bh, null));

        // 初始化控件
        confirmButton = (TextView) this.findViewById(R.id.pf);
        TextView msgTextView = (TextView) this.findViewById(R.id.ds);
        // The mode is read only here, so a later change of mode does not update a dialog already
        // built.
        if (PollingStatus.isVerifyCodeEnabled()) {
            msgTextView.setText(this.context.getString(R.string.dg));
        } else {
            msgTextView.setText(this.context.getString(R.string.df));
        }

        confirmButton.setOnClickListener(this);

        //设置dialog属性
        initWindow();

        // Closing by cancel skips onConfirm, so callers cannot count on the confirm path running.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    //设置dialog属性
    private void initWindow() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DimenUtils.dipToPx(300);
        window.setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        // Clicks for which ClickUtils.canClick returns false are ignored; with no listener set,
        // the button does nothing and the dialog stays open.
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.pf:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }


}
