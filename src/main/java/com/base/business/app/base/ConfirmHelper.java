package com.base.business.app.base;

/**
 * Answers to a confirmation the user is asked for.
 */
public class ConfirmHelper {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
