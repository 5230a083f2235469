/*
 * Full-screen update dialog that offers no way to decline: its builder inflates the layout, binds
 * the version, the scrollable description and one update button, and forwards clicks on that
 * button to an OnUpdateClickListener. The builder must call create() before setVersion or
 * setDescription, because the text views are null until inflation and the setters then do nothing.
 * The button click does not dismiss the dialog; closing it is left to the caller.
 */
package com.base.business.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.business.ResourceIds;

public class EnforcementUpdateDialog extends Dialog {
    private Activity context;

    public EnforcementUpdateDialog(Context context, int theme) {
        super(context, theme);
        // The context is kept only when it is an Activity; otherwise the field stays null.
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
    }

    public static class EnforcementDialogBuilder {
        private TextView versionView;
        private TextView descriptionView;
        private TextView updateButton;

        private Context context;
        private EnforcementUpdateDialog dialog;
        private OnUpdateClickListener callback;
        /**
         * Only the update button is handled; the callback fires on each click and may be null, in
         * which case the click is ignored.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == ResourceIds.IdRes.tv_update_button) {
                    if (callback != null) {
                        callback.onUpdate();
                    }
                }
            }
        };

        private View view;

        public EnforcementDialogBuilder(Context context) {
            this.context = context;
        }

        public void setCallback(OnUpdateClickListener callback) {
            this.callback = callback;

        }

        /**
         * Each call inflates a fresh view and dialog and rebinds the builder's view fields, so
         * setters affect only the most recently created dialog.
         */
        public EnforcementUpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater
                    .inflate(
                            ResourceIds.LayoutRes.dialog_enforcement_update_version,
                            null);
            updateButton = (TextView) view
                    .findViewById(ResourceIds.IdRes.tv_update_button);
            descriptionView = (TextView) view
                    .findViewById(ResourceIds.IdRes.tv_update_dsc);
            versionView = (TextView) view
                    .findViewById(ResourceIds.IdRes.tv_version);

            updateButton.setOnClickListener(clickListener);

            descriptionView.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
            dialog = new EnforcementUpdateDialog(context,
                    ResourceIds.StyleRes.ActionSheetDialogStyle);

            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both dimensions are MATCH_PARENT, so the dialog covers the whole window within what
            // the style allows.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            return dialog;
        }

        public void setVersion(String version) {
            if (versionView != null && !TextUtils.isEmpty(version)) {
                // The version is shown with a "v" prefix, e.g. "2.1.0" becomes "v2.1.0"; null or
                // empty versions leave the layout's default text.
                versionView.setText("v" + version);

            }
        }

        public void setDescription(String description) {
            if (descriptionView != null && !TextUtils.isEmpty(description)) {
                descriptionView.setText(description);

            }
        }

        public interface OnUpdateClickListener {
            void onUpdate();
        }

    }

}
