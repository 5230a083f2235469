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
        public String deviceId;
        public String province;
        private long lastRefreshTime;
        public String firmwareVersion;
        public String city;
        public String cpuCount;
        public String storageTotal;
        public String storageFree;
        public String sdkVersion;
        public String screenDensity;
        public String brand = SdkUtils.getChannelId();
        public String model = SdkUtils.getProductName();
        public String manufacturer = SdkUtils.getBandCode();
        public String osVersion = SdkUtils.getDeviceId();
        public String screenWidth = SdkUtils.getImei();
        public String imei = SdkUtils.getAppVersion();
        public String resolution = SdkUtils.getUserAgent();
        public String carrier = SdkUtils.getAndroidVersion();
        public String cpuModel = "null";
        public String version = SdkUtils.getCarrier();
        public String networkType = "" + SdkUtils.getNetworkType(SdkUtils.getContext());
        public String macAddress = SdkUtils.getRegion();
        public String language = SdkUtils.getLanguage();
        public String ssid = "null";
        public String timezone = SdkUtils.getTimezone();
        public String status = "1";
        public String cpuAbi = SdkUtils.getCpuAbi();
        public int screenDpi = SdkUtils.getScreenWidth();
        public int screenHeightPx = SdkUtils.getScreenHeight();
        public String platform = "Android";
        public String appVersion = SdkUtils.getVersionName();
        public String appName = SdkUtils.getAppName();
        public String packageName = SdkUtils.getPackageName();
        public String channel = SdkUtils.getChannel();
        public String appId = SdkUtils.getAppId();
        public String network = "0";
        public String uuid = SdkUtils.getUuid();

        // Re-reads the changing values at most once per minute
        synchronized void refresh() {
            final long now = System.currentTimeMillis();
            if (now - lastRefreshTime > 60 * 1000) {
                if (SdkUtils.isRooted(SdkUtils.getContext())) {
                    ssid = SdkUtils.getDeviceToken(SdkUtils.getContext());
                } else {
                    ssid = "null";
                }
                screenDensity = SdkUtils.getNavigationBarHeight() + "";
                firmwareVersion = SdkUtils.getBuildVersion();

                cpuCount = SdkUtils.getLatitude() + "";
                storageTotal = SdkUtils.getLongitude() + "";
                storageFree = SdkUtils.getCurrentTimeMillis() + "";

                deviceId = SdkUtils.getUniqueId(SdkUtils.getContext());
                sdkVersion = SdkUtils.getBuildVersion();
                lastRefreshTime = System.currentTimeMillis();

                String[] result = SdkUtils.getPackageNames();
                city = result[1];
                province = result[0];
            }
        }
    }
}
