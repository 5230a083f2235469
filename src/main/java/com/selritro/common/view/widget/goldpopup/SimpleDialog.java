/*
 * Base-layout subclass that uses the layout R.layout.bv instead. DialogFactory creates it for
 * stored style 5, and its getDialogStyle reports 4.
 */
package com.selritro.common.view.widget.goldpopup;

import android.content.Context;

import com.selritro.shuibaobao.R;

/**
 * Simple dialog
 */
public class SimpleDialog extends BaseLayoutDialog {

    public SimpleDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bv;
    }
    @Override
    public int getDialogStyle() {
        return 4;
    }
}
