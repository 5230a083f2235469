package com.base.business.app.config;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.base.business.AppContext;
import com.base.business.permission.PermissionUtils;

/**
 * Values the ad requests send about where the device is.
 */
public class AdConfig {

    /**
     * The serving cell ("lac,cid"), sent as the ad requests' base station; "" without the
     * location permission or a GSM cell.
     */
    public static String getAdAppId() {
        Context context = AppContext.getContext();
        if (!PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return "";
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Object cell = telephony == null ? null : telephony.getCellLocation();
            if (cell instanceof GsmCellLocation) {
                return ((GsmCellLocation) cell).getLac() + "," + ((GsmCellLocation) cell).getCid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
