package android.support.shadow.interfaces;

/**
 * The device and app values sent with every DSP and union report, each already in the form the
 * report field takes ("null" when unknown).
 */
public interface ReportParams {
    String getDeviceId();

    String getChannel();

    String getAppVersion();

    String getOsType();

    String getOsVersion();

    String getDeviceBrand();

    String getOperator();

    String getDeviceModel();

    String getInstallTime();

    String getNetworkType();

    String getAndroidId();

    String getMacAddress();

    String getOaid();

    String getAppTypeId();

    String getScreenSize();

    String getSoftType();

    String getUserAgent();

    String getAccountId();

    String getLatitude();

    String getLongitude();

    String getCity();
}
