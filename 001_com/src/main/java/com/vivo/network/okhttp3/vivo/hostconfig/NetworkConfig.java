/*
 * Singleton holding settings copied from DnsOptions: a level, the prediction switch read by
 * ConnectionPredictionManager, a second flag, a timeout and a list of allowed items.
 */
package com.vivo.network.okhttp3.vivo.hostconfig;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.dns.DnsOptions;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkConfig {
    private volatile static NetworkConfig instance;
    private CopyOnWriteArrayList<String> allowedItems = new CopyOnWriteArrayList<>();
    private int level = 0;
    private Boolean predictionEnabled = false;
    private Boolean flagTwo = false;
    private int timeout;

    public NetworkConfig() {
    }

    public static NetworkConfig getInstance() {
        if (instance == null) {
            synchronized (NetworkConfig.class) {
                if (instance == null) {
                    instance = new NetworkConfig();
                }
            }
        }
        return instance;
    }

    public void applyNetworkConfig(DnsOptions dnsOptions) {
        if (dnsOptions == null) {
            return;
        }
        // Fields map as follows: level from timeoutMs, predictionEnabled from skipLocal, flagTwo
        // from skipHttp and timeout from retryCount.
        level = dnsOptions.timeoutMs;
        predictionEnabled = dnsOptions.skipLocal;
        flagTwo = dnsOptions.skipHttp;
        timeout = dnsOptions.retryCount;
        // The list is cleared and refilled in place, so the object returned by getAllowedItems
        // reflects the new entries. Semicolon pieces that are empty or repeated are skipped, so
        // "a;b;;a" gives [a, b].
        allowedItems.clear();

        // 以分号分隔的配置项
        if (!TextUtils.isEmpty(dnsOptions.resultText)) {
            String[] items = dnsOptions.resultText.split(";");
            for (String item : items) {
                if (!item.isEmpty() && !allowedItems.contains(item)) {
                    allowedItems.add(item);
                }
            }
        }
    }

    public CopyOnWriteArrayList<String> getAllowedItems() {
        return allowedItems;
    }


    public int getLevel() {
        return level;
    }

    public boolean isPredictionEnabled() {
        return predictionEnabled;
    }

    public boolean getFlagTwo() {
        return flagTwo;
    }

    public int getTimeout() {
        return timeout;
    }
}
