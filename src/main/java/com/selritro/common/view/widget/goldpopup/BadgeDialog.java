/*
 * Variant of the base-layout dialog that makes the view R.id.a_ visible when the onInit hook runs,
 * and otherwise uses the layout R.layout.bs.
 */
package com.selritro.common.view.widget.goldpopup;

import android.content.Context;
import android.view.View;

import com.selritro.shuibaobao.R;

/**
 * Badge dialog
 */
public class BadgeDialog extends BaseLayoutDialog {

    public BadgeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        View viewById = findViewById(R.id.a_);
        viewById.setVisibility(View.VISIBLE);
    }
}
