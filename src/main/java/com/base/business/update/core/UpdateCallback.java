package com.base.business.update.core;

/**
 * Button callback of the update dialogs.
 */
public interface UpdateCallback {

    /**
     * The user closed the dialog without updating.
     */
    void onCancel();

    /**
     * The user pressed the update / install button.
     */
    void onConfirm();
}
