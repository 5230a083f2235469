/*
 * Saves the account as one JSON string in a private SharedPreferences file and reads it back with
 * Gson. The preferences handle is fetched with the first context passed and cached for later
 * calls.
 */
package com.base.business.app.account.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.business.app.account.bean.AccountInfo;
import com.google.gson.Gson;

public class AccountStorage {

    private static SharedPreferences prefs = null;

    public static void saveAccountInfo(Context context, AccountInfo accountInfo) {
        if (null == prefs) {
            prefs = context.getSharedPreferences("waterbaby_account", 0);
        }

        try {
            Gson gson = new Gson();
            String json = gson.toJson(accountInfo);
            // commit writes synchronously; if serialization throws, the error is printed and the
            // previously stored value stays.
            prefs.edit().putString("account", json).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AccountInfo loadAccountInfo(Context context) {
        if (null == prefs) {
            prefs = context.getSharedPreferences("waterbaby_account", 0);
        }

        AccountInfo accountInfo = null;
        // Returns null when nothing was saved, the value is empty, or parsing fails.
        String value = prefs.getString("account", "");
        if (!TextUtils.isEmpty(value)) {
            try {
                Gson gson = new Gson();
                accountInfo = gson.fromJson(value, AccountInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return accountInfo;
    }
}
