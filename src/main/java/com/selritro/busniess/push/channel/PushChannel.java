/*
 * One vendor's push setup, started by the push manager's init on a matching device.
 */
package com.selritro.busniess.push.channel;

import android.content.Context;

public interface PushChannel {

    void start(Context context);

}
