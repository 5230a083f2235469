package com.base.business.common.view.dialog;

import android.app.Activity;

/**
 * Makes the loading dialogs; the dialog is returned not yet shown.
 */
public class LoadingDialogFactory {

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity);
    }
}
