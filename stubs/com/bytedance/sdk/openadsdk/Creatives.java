/*
 * Part of the Pangle SDK stand-in: the small list of creatives its ads are made from (no ad
 * server is reached). Each is a title, a description, a picture, an icon and a landing page.
 */
package com.bytedance.sdk.openadsdk;

class Creatives {
    static final String[][] LIST = {
            {"夏日清凉饮品 第二杯半价", "冰爽果茶今日特惠，附近门店可取", "https://localhost:18443/ad/img/tt1.png",
                    "https://localhost:18443/ad/img/tt-icon.png", "https://localhost:18443/ad/landing/tt1.html"},
            {"智能水杯 提醒你按时喝水", "记录每日饮水量，新品首发立减30元", "https://localhost:18443/ad/img/tt2.png",
                    "https://localhost:18443/ad/img/tt-icon.png", "https://localhost:18443/ad/landing/tt2.html"},
            {"睡前十分钟 轻松入眠", "白噪音与助眠音乐，免费试听七天", "https://localhost:18443/ad/img/tt3.png",
                    "https://localhost:18443/ad/img/tt-icon.png", "https://localhost:18443/ad/landing/tt3.html"},
    };

    /** The creative for the n-th ad of a request for codeId: the list taken round from the slot's own place. */
    static String[] pick(String codeId, int n) {
        return LIST[(Math.abs(codeId.hashCode()) + n) % LIST.length];
    }
}
