/*
 * Shows a full-width dialog with an animated background and a rotating view. Tapping the
 * background asks MainDialogManager for text, then swaps the loading area for a result area
 * showing that text. show() starts the endless rotation, and taps on the background, the result
 * area and the close button all go through one onClick filtered by ClickUtils. When text arrives,
 * an optional ResultCallback is told through onEmpty and a show event is reported; tapping the
 * result area or the close button dismisses the dialog.
 */
package com.selritro.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.business.report.EventTracker;
import com.base.lib.common.image.AnimatedImageLoader;
import com.base.lib.common.utils.ClickUtils;
import com.base.lib.common.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selritro.busniess.main.popup.MainDialogManager;
import com.selritro.busniess.nativeh5.dsbridge.ResultCallback;
import com.selritro.shuibaobao.R;

public class LoadingDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View spinnerView;
    private SimpleDraweeView bgImage;
    private RelativeLayout resultLayout;
    private RelativeLayout loadingLayout;
    private TextView messageView;
    private ResultCallback readyCallback;
    private ImageView closeButton;

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * The constructor calls this, so every view exists before any other method runs. The last two
     * lookups use the dialog's own findViewById, which only finds views once setContentView has
     * installed the layout, so this order is required.
     */
    private void init(Context context) {
        this.context = context;
        View loadingLayoutRoot = LayoutInflater.from(this.context).inflate(R.layout.be, null);
        setContentView(loadingLayoutRoot);
        bgImage = loadingLayoutRoot.findViewById(R.id.gn);
        AnimatedImageLoader.loadResource(context, bgImage, R.drawable.j8);
        resultLayout = loadingLayoutRoot.findViewById(R.id.l8);
        loadingLayout = loadingLayoutRoot.findViewById(R.id.ll);
        messageView = loadingLayoutRoot.findViewById(R.id.qi);
        spinnerView = findViewById(R.id.an);
        closeButton = findViewById(R.id.f8);
        bgImage.setOnClickListener(this);
        resultLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setupWindow();
    }

    /**
     * Only the width is forced, to the full screen width; the height keeps whatever the theme and
     * layout give.
     */
    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * The rotation starts after the window is shown, and each call to show() starts a new
     * animation on the same view.
     */
    @Override
    public void show() {
        super.show();
        startSpinner();
    }

    public void setReadyCallback(ResultCallback callback) {
        this.readyCallback = callback;
    }

    @Override
    public void onClick(View view) {
        // Returns early for any click that ClickUtils.isValidClick rejects, before text is fetched
        // or any event is reported.
        if (!ClickUtils.isValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.f8:
                dismiss();
                break;
            case R.id.gn:
                // The callback changes this dialog's views, which Android allows only on the main
                // thread. The click event below is reported as soon as fetchBonus returns, whether
                // or not text has arrived.
                MainDialogManager.getInstance().fetchBonus(new TextCallback() {
                    @Override
                    public void onTextLoaded(String content) {
                        loadingLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        messageView.setText(content);
                        // The ready callback is optional and is only notified after the result
                        // text is on screen.
                        if (readyCallback != null) {
                            readyCallback.onEmpty();
                        }
                        EventTracker.reportActEntry("1010030", "page", "", "", "", "show");
                    }
                });
                EventTracker.reportActEntry("1010029", "page", "", "", "", "click");
                break;
            case R.id.l8:
                dismiss();
                EventTracker.reportActEntry("1010030", "page", "", "", "", "click");
                break;
        }
    }

    /**
     * Turns the view one full circle every 7000 ms at constant speed around its own center (pivot
     * at 0.5, 0.5 of its size), repeating forever.
     */
    private void startSpinner() {
        RotateAnimation animator = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animator.setDuration(7000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(Animation.INFINITE);
        spinnerView.startAnimation(animator);
    }

    public interface TextCallback {
        void onTextLoaded(String content);
    }
}
