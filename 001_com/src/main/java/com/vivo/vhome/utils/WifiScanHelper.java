/*
 * Limits Wi-Fi scan requests to one successful scan per 21 seconds, using static state shared by
 * all callers.
 */
package com.vivo.vhome.utils;

import android.net.wifi.WifiManager;

/**
 * 描　　述：处理手机上需要频繁扫描wifi操作
 */
public class WifiScanHelper {
    private static long scanIntervalMs = 21 * 1000;
    /**
     * -1 means no scan has run yet, so the first call passes the interval check.
     */
    private static long lastScanTime = -1;

    /**
     * 开启wifi扫描
     */
    public static void startWifiScan(WifiManager wifiManager) {
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            //wifi is turned off
            return;
        }
        long now = System.currentTimeMillis();
        // Because of abs, a clock moved back by up to 21 s also suppresses the scan.
        if (Math.abs(now - lastScanTime) <= scanIntervalMs) {
            VHomeLog.logDebug("WifiScanHelper", "[startWifiScan] SCAN_INTERVAL");
        } else {
            try {
                if (wifiManager.startScan()) {
                    // The time is recorded only on success, so a rejected or failed scan can be
                    // retried at once.
                    lastScanTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                VHomeLog.logErrorWithThrowable("WifiScanHelper", "[startWifiScan], e = ", e);
            }
        }
    }

}
