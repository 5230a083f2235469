/*
 * Stand-in for Tencent GDT's com.qq.e.ads.nativ.ADSize (not served by any registry): the size
 * asked for a template ad, in dp; FULL_WIDTH and AUTO_HEIGHT leave it to the parent.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
