/*
 * Dialog variant with layout R.layout.bw. DialogFactory creates it for stored style 6, and its
 * getDialogStyle reports 3.
 */
package com.selritro.common.view.widget.goldpopup;

import android.content.Context;
import android.widget.FrameLayout;

import com.selritro.shuibaobao.R;

public class CornerMarginTinyDialog extends NewsAdDialog {

    public CornerMarginTinyDialog(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams buildCloseParams() {
        // Adds to the parent's close-button margins, so the button sits at the parent's offset
        // plus 8dp from the bottom and right edges.
        FrameLayout.LayoutParams params = super.buildCloseParams();
        params.bottomMargin+=android.support.shadow.utils.AdUtils.dpToPx(8);
        params.rightMargin+=android.support.shadow.utils.AdUtils.dpToPx(8);
        return params;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bw;
    }

    @Override
    public int getDialogStyle() {
        return 3;
    }

}
