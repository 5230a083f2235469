/*
 * Stand-in for the hot-patch SDK (not in the tree, not served). It keeps the settings it is given
 * and the patch bookkeeping through VersionInfo; there is no patch server, so a fetch finds no
 * patch and the dynamic-config request fails. Method names are the obfuscated ones its caller
 * uses: b() reflect the patch library, b(int) patch fetch interval in hours, a(int) config fetch
 * interval, a(String) app channel, b(String) ignored channel, b(boolean) restart on screen off,
 * c(boolean) rollback on screen off; with().a(boolean) fetch a patch now, c() fetch and poll.
 */
package com.tordavex.sdk;

import android.content.Context;
import android.util.Log;

import com.tencent.tinker.entry.ApplicationLike;
import com.tordavex.sdk.server.callback.ConfigRequestCallback;
import com.tordavex.sdk.server.callback.RollbackCallBack;
import com.tordavex.sdk.tinker.callback.ResultCallBack;
import com.tordavex.sdk.version.VersionInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TordaVex {
    private static final String TAG = "TordaVex";
    private static TordaVex instance;

    private final Context context;
    private final HashMap<String, String> conditions = new HashMap<>();
    private final Set<String> ignoredChannels = new HashSet<>();
    private String appChannel;
    private int patchIntervalHours;
    private int configIntervalHours;
    private boolean restartOnScreenOff;
    private boolean rollbackOnScreenOff;
    private ResultCallBack resultCallBack;
    private RollbackCallBack rollbackCallBack;

    private TordaVex(Context context) {
        this.context = context;
        VersionInfo.init(context);
    }

    public static synchronized TordaVex init(ApplicationLike applicationLike) {
        if (instance == null) {
            instance = new TordaVex(applicationLike.getApplication());
        }
        return instance;
    }

    public static TordaVex with() {
        if (instance == null) {
            throw new IllegalStateException("TordaVex.init has not run");
        }
        return instance;
    }

    public TordaVex b() {
        return this;
    }

    public TordaVex setPatchCondition(String key, String value) {
        conditions.put(key, value);
        return this;
    }

    public TordaVex b(int hours) {
        patchIntervalHours = hours;
        return this;
    }

    public TordaVex a(int hours) {
        configIntervalHours = hours;
        return this;
    }

    public TordaVex fetchDynamicConfig(ConfigRequestCallback callback, boolean immediately) {
        if (callback != null) {
            callback.onFail(new IllegalStateException("no patch server"));
        }
        return this;
    }

    public TordaVex a(String channel) {
        appChannel = channel;
        return this;
    }

    public TordaVex b(String channel) {
        ignoredChannels.add(channel);
        return this;
    }

    public TordaVex b(boolean restart) {
        restartOnScreenOff = restart;
        return this;
    }

    public TordaVex c(boolean rollback) {
        rollbackOnScreenOff = rollback;
        return this;
    }

    public TordaVex setPatchResultCallback(ResultCallBack callback) {
        resultCallBack = callback;
        return this;
    }

    public TordaVex setPatchRollbackCallback(RollbackCallBack callback) {
        rollbackCallBack = callback;
        return this;
    }

    /** Fetches a patch now: with no patch server there is none, and the recorded version stays. */
    public TordaVex a(boolean immediately) {
        if (ignoredChannels.contains(appChannel)) {
            return this;
        }
        Log.i(TAG, "no patch for version " + VersionInfo.getInstance().getPatchVersion() + " " + conditions);
        return this;
    }

    /** Fetches and polls every patchIntervalHours; with no patch server nothing is scheduled. */
    public TordaVex c() {
        return this;
    }
}
