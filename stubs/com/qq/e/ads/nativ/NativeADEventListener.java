/*
 * Stand-in for Tencent GDT's com.qq.e.ads.nativ.NativeADEventListener (not served by any
 * registry): what happens to a bound native ad.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
