/*
 * Read-only Gson holder for a drink response: the daily target and the volume drunk so far as
 * ints, plus a list of DrinkRecord entries that pair a volume with a date string. With no setters,
 * Gson fills the fields through the SerializedName keys and getters only read them back.
 */
package com.selritro.busniess.water.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinInfo {
    @SerializedName("drink_target")
    private int drinkTarget;
    @SerializedName("drink_volume")
    private int drinkVolume;
    @SerializedName("drink_record_list")
    private List<DrinkRecord> drinkRecordList;

    public static class DrinkRecord {
        @SerializedName("volume")
        private int volume;
        @SerializedName("date")
        private String date;

        public int getVolume() {
            return volume;
        }

        public String getDate() {
            return date;
        }
    }

    public int getDrinkTarget() {
        return drinkTarget;
    }

    public int getDrinkVolume() {
        return drinkVolume;
    }

    /**
     * Null, not empty, when the key is missing from the JSON, since Gson leaves an unmatched field
     * at its default.
     */
    public List<DrinkRecord> getDrinkRecordList() {
        return drinkRecordList;
    }
}
