/*
 * Coin reward dialog with the fixed layout R.layout.bx. It cannot be dismissed by back press or an
 * outside touch, so it closes only through its buttons. The constructor inflates the view, binds
 * the four views, attaches click handling and sizes the window. Callers then set a ClickListener,
 * and optionally the reward text, before show(). Showing, and each confirm or close that reaches a
 * listener, is reported to EventTracker under its action name.
 */
package com.selritro.common.view.widget.goldpopup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.business.report.EventTracker;
import com.base.business.utils.DimenUtils;
import com.base.lib.common.utils.ClickUtils;
import com.base.lib.common.utils.StatusBarUtils;
import com.selritro.shuibaobao.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class GoldRewardDialog extends Dialog implements View.OnClickListener{

    /**
     * Kept so that setRewardText can read resources after construction.
     */
    private Context context;

    private ImageView closeIcon;
    private TextView confirmButton, closeButton;
    private TextView priceView;

    private ClickListener listener;

    public GoldRewardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        // Inflated with a null parent, so the root view's own layout params are ignored;
        // configureWindow sets the size instead.
        View view = LayoutInflater.from(this.context).inflate(R.layout.bx, null);
        setContentView(view);
        bindViews();
        bindListeners();
        configureWindow();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        closeIcon = (ImageView) findViewById(R.id.ka);
        confirmButton = (TextView) findViewById(R.id.kb);
        closeButton = (TextView) findViewById(R.id.k_);
        priceView = (TextView) findViewById(R.id.kc);
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the screen width less 42dp. For example, 1080px on a 3x screen gives 1080 − 126
        // = 954px.
        params.width = StatusBarUtils.getScreenWidth(getContext()) - DimenUtils.dipToPx( 42);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

    }

    public void setRewardText(int coins, double price) {
        // Hides the line when coins are not positive or the price is below 0.01. For example, 500
        // coins at a price of 0.005 hides it.
        if (coins <= 0 || price < 0.01) {
            priceView.setVisibility(View.GONE);
            return;
        }
        Resources resources = context.getResources();
        SpannableStringBuilder builder = new SpannableStringBuilder("");

        Drawable dr = resources.getDrawable(R.drawable.g9);
        // The image span draws nothing unless bounds are set; the intrinsic size keeps the
        // drawable's natural dimensions.
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        int start = builder.length();
        // Placeholder characters that the image span covers, so the span has a text range to
        // attach to.
        builder.append("img");
        builder.setSpan(new android.support.shadow.view.CenteredImageSpan(dr), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // set space between image & coins text
        builder.append(" ");

        // set coins text
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        // Groups thousands, so 12500 becomes "12,500".
        String coinsText = decimalFormat.format(coins);
        start = builder.length();
        int colorId = resources.getColor(R.color.fr);
        ForegroundColorSpan coinSpan = new ForegroundColorSpan(colorId);
        builder.append(coinsText);
        // The span covers exactly the newly appended range, from start to the new length.
        builder.setSpan(coinSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // price
        String priceText = String.format(Locale.CHINA, "", price);
        start = builder.length();
        colorId = resources.getColor(R.color.fs);
        ForegroundColorSpan priceSpan = new ForegroundColorSpan(colorId);
        builder.append(priceText);
        builder.setSpan(priceSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        priceView.setText(builder);
    }

    @Override
    public void onClick(View view) {
        // When ClickUtils refuses the click, it is dropped with no callback, report or dismiss.
        if (!ClickUtils.isClickAllowed()){
            return;
        }
        switch (view.getId()) {
            case R.id.ka:
            case R.id.k_:
                // Both close views share this branch. The close report is sent only when a
                // listener is set, and the dialog is dismissed either way.
                if (listener != null) {
                    listener.onClose();
                    reportEvent("close");
                }
                dismiss();
                break;
            case R.id.kb:
                if (listener != null) {
                    // The listener is told before the report is sent and before the dialog
                    // dismisses.
                    listener.onConfirm();
                    reportEvent("click");
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // The show event is reported only after the window has been shown.
        super.show();
        reportEvent("show");
    }

    private void reportEvent(String action) {
        EventTracker.reportActEntry("","entry","", "", "", action);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the two button outcomes, invoked before the dialog dismisses.
     */
    public interface ClickListener {

        void onConfirm();

        void onClose();

    }


}
