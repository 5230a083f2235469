/*
 * Stand-in for Tencent GDT's com.qq.e.ads.nativ.NativeADUnifiedListener (not served by any
 * registry): the answer to a native ad request.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onNoAD(AdError error);

    void onADLoaded(List<NativeUnifiedADData> ads);
}
