/*
 * One-method callback that DialogFactory hands to each dialog through setSkipListener.
 */
package com.selritro.common.view.widget.goldpopup;

public interface CompleteCallback {

    void onComplete();
}
