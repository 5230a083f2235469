/*
 * Keeps the Wi-Fi MAC address, SSID, BSSID and Wi-Fi IP address as strings. They are refreshed on
 * register() and on each connectivity broadcast that reports an available network. Before register
 * runs, the getters return the text "null". The broadcast receiver calls back into the singleton,
 * which rereads the Wi-Fi state. The MAC is read from the wlan0 interface and read again only
 * while the stored value is empty or shorter than 10 characters.
 */
package com.velraria.info.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class AppIdentity {
    private Context appContext;
    /**
     * The defaults are the four-letter text "null", not null references.
     */
    private String myMacAddress = "null";
    String ssid = "null";
    String bssid = "null";
    String myWifiIpAddress = "null";
    private static AppIdentity instance;

    private AppIdentity(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept, as its application context.
     */
    public static AppIdentity getInstance(Context context) {
        if (instance == null) {
            synchronized (AppIdentity.class) {
                if (instance == null) {
                    instance = new AppIdentity(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads Wi-Fi data immediately, then listens for CONNECTIVITY_ACTION on the application
     * context.
     */
    public void register() {
        refreshWifiInfo();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * Must follow register; Android throws IllegalArgumentException when unregistering a receiver
     * that is not registered.
     */
    public void unregister() {
        appContext.unregisterReceiver(wifiReceiver);
    }

    private void refreshWifiInfo() {
        // The default "null" has 4 characters, so it triggers a read, while a formatted address
        // such as "00:1A:2B:3C:4D:5E" has 17 and is kept.
        if (TextUtils.isEmpty(this.myMacAddress) || this.myMacAddress.length() < 10) {
            refreshMacAddress();
        }
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // 3 = WIFI_STATE_ENABLED
            if (wifiInfo != null && wifiManager.getWifiState() == 3) {
                // Fields change only while Wi-Fi is enabled and connection info exists; otherwise
                // the last values stay. Surrounding quotes come off, so "\"home\"" becomes home.
                this.ssid = stripAffix(wifiInfo.getSSID(), "\"");
                this.bssid = wifiInfo.getBSSID();
                this.myWifiIpAddress = intToIp(wifiInfo.getIpAddress());
            }
        }
    }

    BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.isAvailable()) {
                        // Loss of connectivity, or no active network, leaves the previous Wi-Fi
                        // values in place.
                        getInstance(context).onConnectivityChanged();
                    }
                }
            }
        }
    };

    private void onConnectivityChanged() {
        refreshWifiInfo();
    }

    public String getMacAddress() {
        return this.myMacAddress;
    }

    public String getSsid() {
        return this.ssid;
    }

    public String getBssid() {
        return this.bssid;
    }

    public String getIpAddress() {
        return this.myWifiIpAddress;
    }

    /**
     * Walks every network interface but keeps only the wlan0 hardware address; with no wlan0 or on
     * an error the result stays the text "null".
     */
    private void refreshMacAddress() {
        String default_mac = "null";
        String str = "null";
        try {
            Enumeration<NetworkInterface> nienum = NetworkInterface.getNetworkInterfaces();
            while (nienum.hasMoreElements()) {
                NetworkInterface ni = nienum.nextElement();
                byte[] macAddress = ni.getHardwareAddress();
                if (macAddress != null && macAddress.length != 0) {
                    StringBuilder where = new StringBuilder();
                    for (byte code : macAddress) {
                        where.append(String.format("%02X:", code));
                    }
                    if (where.length() > 0)
                        where.deleteCharAt(where.length() - 1);
                    String strechk = where.toString();
                    if ("wlan0".equals(ni.getName())) {
                        str = strechk;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        str = !TextUtils.isEmpty(str) ? str : default_mac;
        this.myMacAddress = str;
    }

    /**
     * Removes at most one leading and one trailing copy of prefix; null or empty input is returned
     * unchanged.
     */
    private String stripAffix(String word, String prefix) {
        if (!TextUtils.isEmpty(word)) {
            if (word.startsWith(prefix)) {
                word = word.substring(prefix.length());
            }
            if (word.endsWith(prefix)) {
                word = word.substring(0, word.length() - prefix.length());
            }
            return word;
        }
        return word;
    }

    // Converts an IPv4 address stored low byte first into dotted notation.
    public static String intToIp(int paramInt) {
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append(paramInt & 0xFF).append(".")
                .append((paramInt & 0xFFFF) >>> 8).append(".")
                .append((paramInt & 0xFFFFFF) >>> 16).append(".")
                .append(paramInt >>> 24);
        return stringBuffer.toString();
    }
}
