/*
 * Confirm dialog with a positive and a negative button that forwards each tap to an
 * ActionListener. It cannot be cancelled and its buttons do not dismiss it, so the listener must
 * call dismiss itself, as PrivacyPermissionHelper does in both callbacks.
 */
package com.selritro.busniess.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.business.utils.DimenUtils;
import com.selritro.shuibaobao.R;

public class TwoButtonDialog extends Dialog {

    private Display display;
    private ActionListener listener;
    private TextView positiveButton, negativeButton;

    public TwoButtonDialog(Context context) {
        super(context, R.style.h4);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // 获取自定义Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.c1,null);
        positiveButton = view.findViewById(R.id.og);
        negativeButton = view.findViewById(R.id.oh);
        // 定义Dialog布局和参数
        view.setMinimumWidth(display.getWidth());
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(DimenUtils.dipToPx(48), 0, DimenUtils.dipToPx(48), 0);
        dialogWindow.setGravity(Gravity.CENTER);
        setCancelable(false);
    }

    public interface ActionListener {
        void onPositive();
        void onNegative();
    }

    /**
     * The buttons get their click handler only here, so a dialog shown without calling setListener
     * ignores taps; returning this allows chaining, as in setListener(...).show().
     */
    public TwoButtonDialog setListener(ActionListener listener) {
        this.listener = listener;

        positiveButton.setOnClickListener(clickListener);
        negativeButton.setOnClickListener(clickListener);

        return this;
    }

    /**
     * Dispatches by the clicked view's id to onPositive or onNegative; with a null listener, taps
     * do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.og:
                    if (listener != null) {
                        listener.onPositive();
                    }
                    break;
                case R.id.oh:
                    if (listener != null) {
                        listener.onNegative();
                    }
                    break;
                default:
                    break;
            }

        }
    };
}
