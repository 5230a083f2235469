/*
 * Stand-in for the hot-patch SDK's patch-result callback (the SDK is not in the tree).
 */
package com.tordavex.sdk.tinker.callback;

import com.tencent.tinker.lib.service.PatchResult;

public interface ResultCallBack {
    void onPatchResult(PatchResult result);
}
