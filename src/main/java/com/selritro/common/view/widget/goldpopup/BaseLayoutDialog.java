/*
 * Dialog variant whose only change to NewsAdDialog is the layout R.layout.bs. BadgeDialog,
 * PulseDialog and SimpleDialog build on it.
 */
package com.selritro.common.view.widget.goldpopup;

import android.content.Context;

import com.selritro.shuibaobao.R;

/**
 * 基础弹窗
 */
public class BaseLayoutDialog extends NewsAdDialog {
    public BaseLayoutDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bs;
    }
}
