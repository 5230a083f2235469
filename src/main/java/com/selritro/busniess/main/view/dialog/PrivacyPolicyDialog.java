/*
 * Modal dialog that presents the privacy policy and user agreement and reports the user's choice
 * through OnPolicyListener. The two link texts open web pages through NavigationHelper and leave
 * the dialog open, the disagree text calls onDisagree at once, and tapping the agree area first
 * plays the check-mark animation and calls onAgree only when that animation ends. Back presses and
 * outside taps do not close it, so the user leaves only through the buttons, and dismissing is
 * left to the listener.
 */
package com.selritro.busniess.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.business.ApiUrls;
import com.base.business.utils.DimenUtils;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.busniess.main.view.widget.DrawHookView;
import com.selritro.busniess.nativeh5.helper.NavigationHelper;
import com.selritro.shuibaobao.R;

/**
 * 描述：隐私政策弹窗
 *
 */
public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private OnPolicyListener listener;
    /**
     * Kept from the constructor for loading strings and starting the link pages.
     */
    private Context context;

    private TextView titleView, privacyPolicyLink, userAgreementLink, disagreeButton;
    private LinearLayout agreeLayout;
    private DrawHookView checkView;

    public PrivacyPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // 获取自定义Dialog布局
        setContentView(LayoutInflater.from(this.context).inflate(
                R.layout.b6, null));

        // 初始化控件
        titleView = (TextView) this.findViewById(R.id.qw);
        privacyPolicyLink = (TextView) this.findViewById(R.id.qx);
        userAgreementLink = (TextView) this.findViewById(R.id.r4);
        disagreeButton = (TextView) this.findViewById(R.id.px);
        agreeLayout = (LinearLayout) this.findViewById(R.id.hg);
        checkView = (DrawHookView) this.findViewById(R.id.e4);

        String innerLinkText = this.context.getString(R.string.app_name);
        // The app name is passed as the format argument of the title string.
        String titleText = String.format(this.context.getString(R.string.b2), innerLinkText);
        titleView.setText(titleText);

        privacyPolicyLink.setOnClickListener(this);
        userAgreementLink.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);

        //设置dialog属性
        initWindow();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    //设置dialog属性
    private void initWindow() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixed 300 dp width, converted to pixels, centred on screen.
        lp.width = DimenUtils.dipToPx(300);
        window.setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        // Clicks for which ClickUtils.canClick returns false are ignored.
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.r4: /*用户协议*/
                NavigationHelper.startH5Activity(context, ApiUrls.helpUrl);
                break;
            case R.id.qx: /*隐私协议*/
                NavigationHelper.startH5Activity(context, ApiUrls.protocolUrl);
                break;
            case R.id.px:
                if (listener != null) {
                    listener.onDisagree();
                }
                break;
            case R.id.hg:
                // onAgree waits for the animation's onEnd; with no listener set, the animation
                // plays and nothing else happens.
                checkView.startAnimation(new DrawHookView.AnimationCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {
                        if (listener != null) {
                            listener.onAgree();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public interface OnPolicyListener {
        void onAgree();
        void onDisagree();
    }

    /**
     * With a null listener, agree and disagree do nothing while the links still open.
     */
    public void setListener(OnPolicyListener listener) {
        this.listener = listener;
    }


}
