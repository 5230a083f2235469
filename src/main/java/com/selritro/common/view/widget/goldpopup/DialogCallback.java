/*
 * Close notification that dialogs receive through setRewardListener; DialogHelper uses it to chain
 * follow-up work such as a reward video.
 */
package com.selritro.common.view.widget.goldpopup;

public interface DialogCallback {

    void onClosed();
}
