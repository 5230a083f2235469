/*
 * Stand-in for Tencent Tinker's DefaultApplicationLike: the constructor TinkerApplication calls by
 * reflection; the lifecycle is ApplicationLike's. No patch is loaded, so the patch values it is
 * handed are not kept.
 */
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Intent;

public class DefaultApplicationLike extends ApplicationLike {

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime,
                                  Intent tinkerResultIntent) {
        super(application);
    }
}
