/*
 * Dialog variant with layout R.layout.br that places its close control in the bottom-right corner.
 * DialogFactory creates it for any stored style that no other case matches, including the default
 * 0.
 */
package com.selritro.common.view.widget.goldpopup;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.selritro.shuibaobao.R;

public class BottomRightDialog extends NewsAdDialog {

    public BottomRightDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.br;
    }

    @Override
    protected FrameLayout.LayoutParams buildCloseParams() {
        // Builds new params instead of adjusting the parent's, so only these values apply: 3dp
        // from the right and 56dp from the bottom, converted to pixels for the screen density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = android.support.shadow.utils.AdUtils.dpToPx(3);
        params.bottomMargin = android.support.shadow.utils.AdUtils.dpToPx(56);
        return params;
    }
}
