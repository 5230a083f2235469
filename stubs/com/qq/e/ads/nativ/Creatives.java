/*
 * Part of the GDT SDK stand-in: the small list of creatives its ads are made from (no ad server
 * is reached). Each is a title, a description, a picture, an icon and a landing page.
 */
package com.qq.e.ads.nativ;

class Creatives {
    static final String[][] LIST = {
            {"鲜榨橙汁 每日一杯好气色", "新用户下单立享8折，30分钟送达", "https://localhost:18443/ad/img/gdt1.png",
                    "https://localhost:18443/ad/img/gdt-icon.png", "https://localhost:18443/ad/landing/gdt1.html"},
            {"运动手环 心率睡眠全监测", "喝水提醒一键开启，今日特价149元", "https://localhost:18443/ad/img/gdt2.png",
                    "https://localhost:18443/ad/img/gdt-icon.png", "https://localhost:18443/ad/landing/gdt2.html"},
            {"山泉水整箱装 送货上门", "24瓶装限时优惠，满99包邮", "https://localhost:18443/ad/img/gdt3.png",
                    "https://localhost:18443/ad/img/gdt-icon.png", "https://localhost:18443/ad/landing/gdt3.html"},
    };

    /** The creative for the n-th ad of a request for posId: the list taken round from the slot's own place. */
    static String[] pick(String posId, int n) {
        return LIST[(Math.abs(posId.hashCode()) + n) % LIST.length];
    }
}
