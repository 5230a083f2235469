/*
 * Describes a GSM cell by mcc, mnc, lac and cid with type code 0; toJson writes all four fields
 * under their own names. mcc and mnc start as empty strings rather than null.
 */
package com.velraria.info.cell.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GsmCellInfo implements CellInfo {

    public String mcc = "";
    public String mnc = "";
    public int lac;
    public int cid;

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mcc", mcc);
            json.put("mnc", mnc);
            json.put("lac", lac);
            json.put("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
