/*
 * Keeps one process-wide holder of the system WifiManager that can take a high-performance Wi-Fi
 * lock and report the connected access point's BSSID and the DHCP gateway as dotted text. The lock
 * has to be made with creatWifiLock before acquireWifiLock or releaseWifiLock is called, since
 * both use the field it sets.
 */
package com.jallafen.socket.socketserver.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

/**
 * WifiManager 的单例封装，持有 Application Context。
 */
public class WifiAdmin {
    private static WifiAdmin instance;
    private WifiManager wifiManager;
    private WifiManager.WifiLock wifiLock;

    /**
     * Synchronized so two first callers cannot build two instances; once one exists, later calls
     * ignore the context they pass.
     */
    public static synchronized WifiAdmin getInstance(Context context) {
        if (instance == null) {
            instance = new WifiAdmin(context.getApplicationContext());
        }
        return instance;
    }

    private WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 不计数的锁：acquire 可以多次调用，一次 release 即释放。
     */
    public void creatWifiLock() {
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "WifiAdmin");
        wifiLock.setReferenceCounted(false);
    }

    public void acquireWifiLock() {
        wifiLock.acquire();
    }

    public void releaseWifiLock() {
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    public String getBSSID() {
        return wifiManager.getConnectionInfo().getBSSID();
    }

    /**
     * Wi-Fi 网关地址（热点模式下即盒子），点分十进制；没有 DHCP 信息时为 "0.0.0.0"。
     */
    public String getGatwayAdrress() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return Formatter.formatIpAddress(dhcpInfo == null ? 0 : dhcpInfo.gateway);
    }
}
