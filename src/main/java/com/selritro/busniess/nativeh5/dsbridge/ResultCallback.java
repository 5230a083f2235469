package com.selritro.busniess.nativeh5.dsbridge;

import org.json.JSONObject;

/**
 * A bridge result handed back to the page: a JSON result, or nothing.
 */
public interface ResultCallback {
    void onResult(JSONObject result);

    void onEmpty();
}
