package com.base.business.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.base.business.ApiUrls;
import com.base.business.AppContext;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.permission.PermissionUtils;
import com.base.business.sign.ParamEncryptor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the device is: the system's last known location, and its province, city and county as the
 * location service (ApiUrls.posUrl) names them, kept in the prefs.
 */
public class LocationHelper {
    private static final LocationHelper instance = new LocationHelper();

    public static LocationHelper getInstance() {
        return instance;
    }

    public String getLatitude() {
        Location location = lastKnown();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public String getLongitude() {
        Location location = lastKnown();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    public String getProvince() {
        return AppPrefs.getString("location_province", "");
    }

    public String getCity() {
        return AppPrefs.getString("location_city", "");
    }

    public String getCountry() {
        return AppPrefs.getString("location_country", "");
    }

    /** Asks the location service for the area of the last known fix and keeps what it answers. */
    public void requestLocation() {
        Map<String, String> params = new HashMap<>();
        params.put("lat", getLatitude());
        params.put("lng", getLongitude());
        HttpClient.postPhp(ApiUrls.posUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(ParamEncryptor.decryptCode(result));
                    JSONObject data = object.optJSONObject("data");
                    if (object.optInt("code", -1) == 0 && data != null) {
                        AppPrefs.putString("location_province", data.optString("province"));
                        AppPrefs.putString("location_city", data.optString("city"));
                        AppPrefs.putString("location_country", data.optString("country"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorResult) {
            }
        });
    }

    /**
     * The freshest last known fix of any provider; null without the location permission or a fix.
     */
    private Location lastKnown() {
        Context context = AppContext.getContext();
        if (!PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }
}
