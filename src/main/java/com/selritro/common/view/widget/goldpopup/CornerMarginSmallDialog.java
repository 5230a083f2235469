/*
 * Dialog variant with layout R.layout.bu. DialogFactory creates it for stored style 7, and its
 * getDialogStyle reports 2.
 */
package com.selritro.common.view.widget.goldpopup;

import android.content.Context;
import android.widget.FrameLayout;

import com.selritro.shuibaobao.R;

public class CornerMarginSmallDialog extends NewsAdDialog{
    public CornerMarginSmallDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bu;
    }

    @Override
    protected FrameLayout.LayoutParams buildCloseParams() {
        // Adds to the parent's close-button margins, so the button sits at the parent's offset
        // plus 10dp from the bottom and right edges.
        FrameLayout.LayoutParams params = super.buildCloseParams();
        params.bottomMargin += android.support.shadow.utils.AdUtils.dpToPx(10);
        params.rightMargin += android.support.shadow.utils.AdUtils.dpToPx(10);
        return params;
    }
    @Override
    public int getDialogStyle() {
        return 2;
    }

}
