package android.support.shadow.d;

import android.support.shadow.interfaces.DeviceInfoSource;
import android.text.TextUtils;

import com.android.adsdk.config.SdkUtils;

public class DeviceInfoProvider implements DeviceInfoSource {

    private String deviceId,
            androidId,
            macAddress,
            imsi,
            channel,
            brand,
            model,
            localIp,
            networkType,
            resolution,
            simSerial,
            ipAddress,
            userAgent;

    @Override
    public String getDeviceId() {
        if(deviceId == null){
            deviceId = SdkUtils.getChannelId();
        }
        return TextUtils.isEmpty(deviceId) ? "null" : deviceId;
    }

    @Override
    public String getAndroidId() {
        if(androidId == null){
            androidId = SdkUtils.getProductName();
        }
        return TextUtils.isEmpty(androidId) ? "null" : androidId;
    }

    @Override
    public String getMacAddress() {
        if(macAddress == null){
            macAddress = SdkUtils.getBandCode();
        }
        return TextUtils.isEmpty(macAddress) ? "null" : macAddress;
    }

    @Override
    public String getBuildVersion() {
        String buildVersion = SdkUtils.getBuildVersion();
        return TextUtils.isEmpty(buildVersion) ? "null" : buildVersion;
    }

    @Override
    public String getSimSerial() {
        if(simSerial == null){
            String[] array = SdkUtils.getPackageNames();
            channel = array[0];
            simSerial = array[1];
        }
        return TextUtils.isEmpty(simSerial) ? "null" : simSerial;
    }

    @Override
    public String getImsi() {
        if(imsi == null){
            imsi = SdkUtils.getDeviceId();
        }
        return TextUtils.isEmpty(imsi) ? "null" : imsi;
    }

    @Override
    public String getModel() {
        if(model == null){
            model = SdkUtils.getImei();
        }
        return TextUtils.isEmpty(model) ? "null" : model;
    }

    @Override
    public String getBrand() {
        if(brand == null){
            brand = SdkUtils.getAppVersion();
        }
        return TextUtils.isEmpty(brand) ? "null" : brand;
    }

    @Override
    public String getDeviceToken() {
        String deviceToken = "null";
        if(SdkUtils.isRooted(SdkUtils.getContext())){
            deviceToken = SdkUtils.getDeviceToken(SdkUtils.getContext());
        }
        return TextUtils.isEmpty(deviceToken) ? "null" : deviceToken;
    }

    @Override
    public String getLocalIp() {
        if(localIp == null){
            localIp = SdkUtils.getUserAgent();
        }
        return TextUtils.isEmpty(localIp) ? "null" : localIp;
    }

    @Override
    public String getResolution() {
        if(resolution == null){
            resolution = SdkUtils.getAndroidVersion();
        }
        return TextUtils.isEmpty(resolution) ? "null" : resolution;
    }

    @Override
    public String getLocation() {
        // Location is not reported.
        return "null";
    }

    @Override
    public String getLatitude() {
        String latitude = "" + SdkUtils.getLatitude();
        return TextUtils.isEmpty(latitude) ? "null" : latitude;
    }

    @Override
    public String getLongitude() {
        String longitude = "" + SdkUtils.getLongitude();
        return TextUtils.isEmpty(longitude) ? "null" : longitude;
    }

    @Override
    public String getCurrentTimeMillis() {
        String currentTimeMillis = "" + SdkUtils.getCurrentTimeMillis();
        return TextUtils.isEmpty(currentTimeMillis) ? "null" : currentTimeMillis;
    }

    @Override
    public String getNetworkType() {
        if(networkType == null){
            networkType = SdkUtils.getManufacturer();
        }
        return TextUtils.isEmpty(networkType) ? "null" : networkType;
    }

    @Override
    public String getNavigationBarHeight() {
        String bottom = "" + SdkUtils.getNavigationBarHeight();
        return TextUtils.isEmpty(bottom) ? "null" : bottom;
    }

    @Override
    public String getIpAddress() {
        if(ipAddress == null){
            String top = "" + SdkUtils.getStatusBarHeight(SdkUtils.getContext());
            ipAddress = top;
        }
        return TextUtils.isEmpty(ipAddress) ? "null" : ipAddress;
    }

    @Override
    public String getBuildId() {
        String buildVersion = SdkUtils.getBuildVersion();
        return TextUtils.isEmpty(buildVersion) ? "null" : buildVersion;
    }

    @Override
    public String getUserAgent() {
        if(userAgent == null){
            userAgent = SdkUtils.getAppName();
        }
        return TextUtils.isEmpty(userAgent) ? "null" : userAgent;
    }

    @Override
    public String getChannel() {
        return channel;
    }
}
