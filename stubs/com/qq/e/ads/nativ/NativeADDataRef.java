/*
 * Stand-in for Tencent GDT's older native ad data, com.qq.e.ads.nativ.NativeADDataRef (not served
 * by any registry). The app only reads ads of this kind; it requests none, so the stand-in makes
 * none.
 */
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getImgUrl();

    List<String> getImgList();

    String getIconUrl();

    int getAdPatternType();

    boolean isAPP();

    void onExposured(View view);

    void onClicked(View view);
}
