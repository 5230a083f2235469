/*
 * Callback for a view action plus attach and detach notifications.
 */
package android.support.shadow.interfaces;

import android.view.View;

public interface ViewActionListener {
    void onAction();

    void onViewAttached(View view);

    void onViewDetached(View view);
}
