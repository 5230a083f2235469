/*
 * Formats counts as short display text and copies text to the clipboard. Both count formatters
 * parse the string as a float, scale large values, and keep at most one decimal. Empty input gives
 * "", and values that are zero or below give "0".
 */
package com.selritro.busniess.xiaoshiping.videodetail.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.base.business.utils.ResourceUtils;
import com.base.lib.common.util.NumberUtils;
import com.selritro.shuibaobao.R;

import java.text.DecimalFormat;

public class TextFormatter {
    /**
     * 获取格式化后的 数量
     */
    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) return "";

        String mCounts;
        float with = NumberUtils.parseFloat(count);
        if (with > 0) {
            DecimalFormat format = new DecimalFormat("#0.#");
            // Worked example: "12345678" becomes 1.2345678 after scaling, which prints as "1.2"
            // followed by the hw string. "25000" becomes "2.5 w". Exactly 10000 fails the strict
            // ">" test and falls through unscaled.
            if (with >= 10000000) {
                mCounts = format.format(with / 10000000) + " " + ResourceUtils.getString(R.string.hw);
            } else if (with < 10000000 && with > 10000) {
                mCounts = format.format(with / 10000) + " w";
            } else {
                // Values from just above 0 up to 10000 are returned as the original string, e.g.
                // "9999".
                mCounts = count;
            }
        } else {
            mCounts = "0";
        }

        return mCounts;
    }

    public static String formatCountWan(String count) {
        if (TextUtils.isEmpty(count)) return "";

        String mCounts;
        float with = NumberUtils.parseFloat(count);
        if (with > 0) {
            // From 100000 up, the ten-thousands are truncated to a whole number: 123456 gives
            // (int) 12.3456, so "12 万".
            if (with >= 100000) {
                int i = (int) (with / 10000);
                mCounts = i + " 万";
            } else if (with < 100000 && with >= 10000) {
                DecimalFormat format = new DecimalFormat("#0.#");
                mCounts = format.format(with / 10000) + " 万";
            } else {
                mCounts = count;
            }
        } else {
            mCounts = "0";
        }

        return mCounts;
    }

    /**
     * 复制文本到系统粘贴板
     */
    public static void copyText(Context context, String msg) {
        // Any failure, such as a null context, is printed and swallowed, and the clipboard is left
        // unchanged.
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("simple text", msg);
            cmb.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
