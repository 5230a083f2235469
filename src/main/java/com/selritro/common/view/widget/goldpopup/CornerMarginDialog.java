/*
 * Dialog variant with layout R.layout.bt. DialogFactory creates it for stored style 8, and its
 * getDialogStyle reports 1.
 */
package com.selritro.common.view.widget.goldpopup;

import android.content.Context;
import android.widget.FrameLayout;

import com.selritro.shuibaobao.R;

public class CornerMarginDialog extends NewsAdDialog {

    public CornerMarginDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bt;
    }

    @Override
    protected FrameLayout.LayoutParams buildCloseParams() {
        // Keeps the parent's close-button params and adds to them, so the button ends up at the
        // parent's margin plus 13dp from the bottom and right edges.
        FrameLayout.LayoutParams params = super.buildCloseParams();
        params.bottomMargin += android.support.shadow.utils.AdUtils.dpToPx(13);
        params.rightMargin += android.support.shadow.utils.AdUtils.dpToPx(13);
        return params;
    }

    @Override
    public int getDialogStyle() {
        return 1;
    }
}
