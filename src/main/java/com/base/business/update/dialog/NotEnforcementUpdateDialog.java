/*
 * Optional-update prompt with cancel and OK buttons; the builder inflates it, binds the version
 * and scrollable description, and routes clicks to an UpdateCallback. Unlike the install prompt,
 * it dismisses before calling the listener, so any dialog the callback opens, such as a
 * mobile-data confirmation, appears after this one is gone. The builder must call create() first,
 * because the setters skip null views. Outside taps are disabled, but the back key can still close
 * it without a callback.
 */
package com.base.business.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.base.business.ResourceIds;
import com.base.business.update.core.UpdateCallback;

public class NotEnforcementUpdateDialog extends Dialog {
    public NotEnforcementUpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class NotEnforcementDialogBuilder {
        private TextView versionText;
        private TextView contentText;
        private Button cancelButton;
        private Button okButton;
        private Context context;
        /**
         * Package-private reference to the dialog from the last create() call; the click handler
         * dismisses it.
         */
        NotEnforcementUpdateDialog dialog;

        private UpdateCallback listener;
        /**
         * Each button acts only when a listener is set; without one, clicks neither dismiss the
         * dialog nor notify anyone.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == ResourceIds.IdRes.btn_cancel) {
                    if (listener != null) {
                        // Dismissing first means the dismiss listener clears the shared showing
                        // flag before onCancel or onConfirm runs.
                        dialog.dismiss();
                        listener.onCancel();
                    }
                } else if (viewId == ResourceIds.IdRes.btn_ok) {
                    if (listener != null) {
                        dialog.dismiss();
                        listener.onConfirm();
                    }
                }
            }
        };


        private View rootView;

        public NotEnforcementDialogBuilder(Context context) {
            this.context = context;
        }

        public void setListener(UpdateCallback listener) {
            this.listener = listener;
        }

        /**
         * Each call builds a new view and dialog and rebinds the fields, so text set afterwards
         * goes to this newest dialog only.
         */
        public NotEnforcementUpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater
                    .inflate(
                            ResourceIds.LayoutRes.dialog_not_enforcement_update_version,
                            null);


            contentText = (TextView) rootView
                    .findViewById(ResourceIds.IdRes.tv_update_dsc);
            cancelButton = (Button) rootView
                    .findViewById(ResourceIds.IdRes.btn_cancel);
            okButton = (Button) rootView
                    .findViewById(ResourceIds.IdRes.btn_ok);
            versionText = (TextView) rootView
                    .findViewById(ResourceIds.IdRes.tv_version);


            cancelButton.setOnClickListener(clickListener);
            okButton.setOnClickListener(clickListener);

            contentText.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
            dialog = new NotEnforcementUpdateDialog(context,
                    ResourceIds.StyleRes.ActionSheetDialogStyle);

            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            // Centered, full width, height wrapped to content.
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Outside taps are ignored, so the user has to choose a button or press back.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;

        }

        public void setVersion(String version) {
            if (versionText != null && !TextUtils.isEmpty(version)) {
                // Adds a "v" prefix, e.g. "1.5.2" becomes "v1.5.2"; null or empty input leaves the
                // layout text unchanged.
                versionText.setText("v" + version);

            }
        }

        public void setContent(String content) {
            if (contentText != null && !TextUtils.isEmpty(content)) {
                // Null or empty descriptions are skipped, keeping whatever the layout defines.
                contentText.setText(content);

            }
        }

    }

}
