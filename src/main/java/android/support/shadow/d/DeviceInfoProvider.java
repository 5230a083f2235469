package android.support.shadow.d;

import android.support.shadow.interfaces.ReportParams;
import android.text.TextUtils;

import com.android.adsdk.config.SdkUtils;

/**
 * Supplies report parameters. Each getter returns whatever its SdkUtils call yields, and that
 * often differs from the getter's name and the field's name; getOsVersion returns
 * SdkUtils.getImei(), for example. Go by the called method when changing one. Cached values are
 * fetched again only while the source keeps returning null. An empty value is sent as the literal
 * string "null", never as null.
 */
public class DeviceInfoProvider implements ReportParams {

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
    public String getUserAgent() {
        if(deviceId == null){
            deviceId = SdkUtils.getChannelId();
        }
        return TextUtils.isEmpty(deviceId) ? "null" : deviceId;
    }

    @Override
    public String getDeviceId() {
        if(androidId == null){
            androidId = SdkUtils.getProductName();
        }
        return TextUtils.isEmpty(androidId) ? "null" : androidId;
    }

    @Override
    public String getChannel() {
        if(macAddress == null){
            macAddress = SdkUtils.getBandCode();
        }
        return TextUtils.isEmpty(macAddress) ? "null" : macAddress;
    }

    @Override
    public String getAppTypeId() {
        // Not cached; getScreenSize returns the same value.
        String buildVersion = SdkUtils.getBuildVersion();
        return TextUtils.isEmpty(buildVersion) ? "null" : buildVersion;
    }

    /**
     * One call fills two fields. Element 0 becomes channel, which getSoftType returns, and element
     * 1 is returned here. The array must have at least two elements.
     */
    @Override
    public String getAppVersion() {
        if(simSerial == null){
            String[] array = SdkUtils.getPackageNames();
            channel = array[0];
            simSerial = array[1];
        }
        return TextUtils.isEmpty(simSerial) ? "null" : simSerial;
    }

    @Override
    public String getOsType() {
        if(imsi == null){
            imsi = SdkUtils.getDeviceId();
        }
        return TextUtils.isEmpty(imsi) ? "null" : imsi;
    }

    @Override
    public String getOsVersion() {
        if(model == null){
            model = SdkUtils.getImei();
        }
        return TextUtils.isEmpty(model) ? "null" : model;
    }

    @Override
    public String getDeviceBrand() {
        if(brand == null){
            brand = SdkUtils.getAppVersion();
        }
        return TextUtils.isEmpty(brand) ? "null" : brand;
    }

    /**
     * The token is read only on a rooted device; otherwise this returns "null".
     */
    @Override
    public String getDeviceModel() {
        String deviceToken = "null";
        if(SdkUtils.isRooted(SdkUtils.getContext())){
            deviceToken = SdkUtils.getDeviceToken(SdkUtils.getContext());
        }
        return TextUtils.isEmpty(deviceToken) ? "null" : deviceToken;
    }

    @Override
    public String getNetworkType() {
        if(localIp == null){
            localIp = SdkUtils.getUserAgent();
        }
        return TextUtils.isEmpty(localIp) ? "null" : localIp;
    }

    @Override
    public String getOperator() {
        if(resolution == null){
            resolution = SdkUtils.getAndroidVersion();
        }
        return TextUtils.isEmpty(resolution) ? "null" : resolution;
    }

    @Override
    public String getAccountId() {
        // Not reported.
        return "null";
    }

    @Override
    public String getLatitude() {
        // Concatenating with "" never gives an empty string, so this returns the printed value on
        // every call.
        String latitude = "" + SdkUtils.getLatitude();
        return TextUtils.isEmpty(latitude) ? "null" : latitude;
    }

    @Override
    public String getLongitude() {
        String longitude = "" + SdkUtils.getLongitude();
        return TextUtils.isEmpty(longitude) ? "null" : longitude;
    }

    @Override
    public String getCity() {
        // Returns the current time in milliseconds as text, read fresh on each call.
        String currentTimeMillis = "" + SdkUtils.getCurrentTimeMillis();
        return TextUtils.isEmpty(currentTimeMillis) ? "null" : currentTimeMillis;
    }

    @Override
    public String getAndroidId() {
        if(networkType == null){
            networkType = SdkUtils.getManufacturer();
        }
        return TextUtils.isEmpty(networkType) ? "null" : networkType;
    }

    @Override
    public String getMacAddress() {
        // Read fresh on each call, unlike getOaid, which caches the status bar height.
        String bottom = "" + SdkUtils.getNavigationBarHeight();
        return TextUtils.isEmpty(bottom) ? "null" : bottom;
    }

    @Override
    public String getOaid() {
        if(ipAddress == null){
            String top = "" + SdkUtils.getStatusBarHeight(SdkUtils.getContext());
            ipAddress = top;
        }
        return TextUtils.isEmpty(ipAddress) ? "null" : ipAddress;
    }

    @Override
    public String getScreenSize() {
        String buildVersion = SdkUtils.getBuildVersion();
        return TextUtils.isEmpty(buildVersion) ? "null" : buildVersion;
    }

    @Override
    public String getInstallTime() {
        if(userAgent == null){
            userAgent = SdkUtils.getAppName();
        }
        return TextUtils.isEmpty(userAgent) ? "null" : userAgent;
    }

    /**
     * Only getAppVersion sets channel, so before that call this returns null, not "null".
     */
    @Override
    public String getSoftType() {
        return channel;
    }
}
