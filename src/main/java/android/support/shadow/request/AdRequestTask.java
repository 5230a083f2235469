package android.support.shadow.request;

import com.android.adsdk.config.SdkUtils;
import com.base.lib.common.network.dispatcher.BaseRequest;
import com.base.lib.common.network.dispatcher.IRequest;

public abstract class AdRequestTask extends BaseRequest {

    protected static DeviceInfo deviceInfo = null;

    public AdRequestTask(String tag, IRequest.Priority priority) {
        super(tag, priority);
    }

    public AdRequestTask() {
        this(null, IRequest.Priority.NORMAL);
    }

    private void refreshDeviceInfo() {
        if (deviceInfo == null) {
            synchronized (AdRequestTask.class) {
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo();
                }
            }
        }
        deviceInfo.refresh();
    }


    @Override
    public final void run() {
        refreshDeviceInfo();
        doWork();
    }

    protected abstract void doWork();

    public static class DeviceInfo {
        public String mac;
        public String province;
        private long lastRefreshTime;
        public String position;
        public String imei;
        public String latitude;
        public String longitude;
        public String coordTime;
        public String sdkVersion;
        public String screenDensity;
        public String userAgent = SdkUtils.getChannelId();
        public String softType = SdkUtils.getProductName();
        public String softName = SdkUtils.getBandCode();
        public String imsi = SdkUtils.getDeviceId();
        public String osVersion = SdkUtils.getOsRelease();
        public String typeId = SdkUtils.getImei();
        public String deviceId = SdkUtils.getUserAgent();
        public String carrier = SdkUtils.getAndroidVersion();
        public String cpuModel = "null";
        public String version = SdkUtils.getCarrier();
        public String networkType = "" + SdkUtils.getNetworkType(SdkUtils.getContext());
        public String model = SdkUtils.getRegion();
        public String language = SdkUtils.getLanguage();
        public String ttAccId = "null";
        public String timezone = SdkUtils.getTimezone();
        public String status = "1";
        public String cpuAbi = SdkUtils.getCpuAbi();
        public int deviceWidth = SdkUtils.getScreenWidth();
        public int deviceHeight = SdkUtils.getScreenHeight();
        public String platform = "Android";
        public String appVersion = SdkUtils.getVersionName();
        public String appName = SdkUtils.getAppName();
        public String packageName = SdkUtils.getPackageName();
        public String channel = SdkUtils.getChannel();
        public String appId = SdkUtils.getAppId();
        public String network = "0";
        public String uuid = SdkUtils.getUuid();
        public String deviceType = "1";
        public String vendor = SdkUtils.getManufacturer();
        public String extraA = SdkUtils.getOsType();
        public String operatorType = "" + SdkUtils.getStatusBarHeight(SdkUtils.getContext());
        public String extraE = SdkUtils.getBrand();
        public String extraF = SdkUtils.getDensity();
        public String density = SdkUtils.getDensityDpi();
        public String orientation = "0";
        public String installTime = SdkUtils.getDeviceName();

        // Re-reads the changing values at most once per minute
        synchronized void refresh() {
            final long now = System.currentTimeMillis();
            if (now - lastRefreshTime > 60 * 1000) {
                if (SdkUtils.isRooted(SdkUtils.getContext())) {
                    ttAccId = SdkUtils.getDeviceToken(SdkUtils.getContext());
                } else {
                    ttAccId = "null";
                }
                screenDensity = SdkUtils.getNavigationBarHeight() + "";
                position = SdkUtils.getBuildVersion();

                latitude = SdkUtils.getLatitude() + "";
                longitude = SdkUtils.getLongitude() + "";
                coordTime = SdkUtils.getCurrentTimeMillis() + "";

                mac = SdkUtils.getUniqueId(SdkUtils.getContext());
                sdkVersion = SdkUtils.getBuildVersion();
                lastRefreshTime = System.currentTimeMillis();

                String[] result = SdkUtils.getPackageNames();
                imei = result[1];
                province = result[0];
            }
        }
    }
}
