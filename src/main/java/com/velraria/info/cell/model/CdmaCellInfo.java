/*
 * Describes a CDMA cell with type code 1 and a JSON form for reporting. toJson writes mcc, mnc,
 * systemId, networkId and stationId. latitude and longitude are stored in fields but left out of
 * the JSON. mcc and mnc start as empty strings, so the JSON holds strings unless null is assigned.
 */
package com.velraria.info.cell.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CdmaCellInfo implements CellInfo {

    public String mcc = "";
    public String mnc = "";
    public int systemId;
    public int networkId;
    public int stationId;
    public double latitude;
    public double longitude;

    @Override
    public int getType() {
        // Type code 1 sets this apart from GsmCellInfo, which returns 0.
        return 1;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mcc", mcc);
            json.put("mnc", mnc);
            json.put("systemId", systemId);
            json.put("networkId", networkId);
            json.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
