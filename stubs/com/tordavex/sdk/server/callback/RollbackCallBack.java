/*
 * Stand-in for the hot-patch SDK's rollback callback (the SDK is not in the tree).
 */
package com.tordavex.sdk.server.callback;

public interface RollbackCallBack {
    void onPatchRollback();
}
