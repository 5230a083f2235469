/*
 * Stand-in for the hot-patch SDK's dynamic-config callback (the SDK is not in the tree).
 */
package com.tordavex.sdk.server.callback;

import java.util.HashMap;

public interface ConfigRequestCallback {
    void onSuccess(HashMap<String, String> config);

    void onFail(Exception e);
}
