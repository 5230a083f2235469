/*
 * Stand-in for Tencent GDT's com.qq.e.comm.pi.AdData (not served by any registry): the data bound
 * to a template ad view.
 */
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    int getAdPatternType();
}
