package com.selritro.busniess.news.newsstream.bean;

/**
 * The ad network's logo on an ad item: a picture address, or a marker of a bundled logo
 * ("R.drawable.gdt", "jinri", "baidu").
 */
public class ADLogoImg extends Image {
}
