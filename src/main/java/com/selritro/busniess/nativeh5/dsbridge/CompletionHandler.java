package com.selritro.busniess.nativeh5.dsbridge;

import org.json.JSONObject;

/**
 * The answer to a page's asynchronous bridge call: a JSON result, or a failure message.
 */
public interface CompletionHandler {
    void onSuccess(JSONObject result);

    void onFailure(String message);
}
