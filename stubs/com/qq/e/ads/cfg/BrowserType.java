/*
 * Stand-in for Tencent GDT's com.qq.e.ads.cfg.BrowserType (not served by any registry): where an
 * ad's landing page opens.
 */
package com.qq.e.ads.cfg;

public enum BrowserType {
    Default, Inner, Sys
}
