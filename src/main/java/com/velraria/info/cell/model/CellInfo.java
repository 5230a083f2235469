/*
 * Common shape for cell records: a numeric type code and a JSON form, implemented by GsmCellInfo
 * (0) and CdmaCellInfo (1).
 */
package com.velraria.info.cell.model;

import org.json.JSONObject;

public interface CellInfo {

    int getType();

    JSONObject toJson();
}
