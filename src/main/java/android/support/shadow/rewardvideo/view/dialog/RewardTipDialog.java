/*
 * Shows a modal tip whose message and outcome depend on network state and on a retry count.
 * showTip stores the count, shows the dialog and picks one of two strings. The single confirm area
 * then dismisses the dialog and reports back through TipListener. Outside touches and the back key
 * are ignored, so the confirm area is the only way to close it.
 */
package android.support.shadow.rewardvideo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.adsdk.config.SdkUtils;
import com.selritro.shuibaobao.R;

public class RewardTipDialog extends Dialog implements View.OnClickListener {

    private LinearLayout confirmLayout;
    private TextView messageView;

    /**
     * Set by showTip and read by isGiveUp both when the text is chosen and on click. The network
     * is checked again on click, so the callback can differ from the message shown if connectivity
     * changed in between.
     */
    private int retryCount;

    private Context context;
    private TipListener listener;

    public RewardTipDialog(@NonNull Context context) {
        this(context, R.style.h4);
    }

    public RewardTipDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.c3, null);
        super.setContentView(contentView);

        confirmLayout = (LinearLayout) contentView.findViewById(R.id.ib);
        messageView = (TextView) contentView.findViewById(R.id.pr);
        confirmLayout.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }


    public void showTip(int retryCount) {
        this.retryCount = retryCount;
        show();
        // The text is set after show(): string cd when giving up, ck otherwise.
        messageView.setText(SdkUtils.getStringRes(isGiveUp() ? R.string.cd : R.string.ck));
    }

    private boolean isGiveUp() {
        // Gives up when no network is connected, or from the third retry on; retryCount 3 gives up
        // even with a network.
        return !SdkUtils.isNetworkAvailable(context) || retryCount >= 3;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib) {
            dismiss();
            // Not giving up reports onCancel, and giving up reports onConfirm. Example: retryCount
            // 1 with a network gives onCancel; retryCount 3 gives onConfirm.
            if (!isGiveUp()) {
                if (listener != null)
                    listener.onCancel();
            } else {
                if (listener != null)
                    listener.onConfirm();
            }

        }
    }


    @Override
    public void onBackPressed() {

    }

    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two click outcomes. Both fire after the dialog is dismissed and are
     * skipped when no listener is set.
     */
    public interface TipListener {
        void onConfirm();

        void onCancel();
    }
}
