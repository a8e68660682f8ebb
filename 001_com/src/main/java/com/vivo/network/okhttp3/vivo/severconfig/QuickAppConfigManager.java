/*
 * Keeps the quick-app IP and domain lists and an intercept flag, starting from built-in defaults
 * until a Config replaces them. initQuickAppConfig clears both lists and refills them from
 * comma-separated strings. The getters fall back to the default lists whenever a list is empty.
 * One instance is shared through double-checked locking in getInstance.
 */
package com.vivo.network.okhttp3.vivo.severconfig;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.Config;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class QuickAppConfigManager {

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check also sees the fully
     * built instance.
     */
    private static volatile QuickAppConfigManager sInstance = null;

    public static final ArrayList<String> DEFAULT_QUICK_APP_IP = new ArrayList<>(Arrays.asList(
            "203.0.113.7",
            "127.168.123.234"
    ));
    public static final ArrayList<String>DEFAULT_QUICK_APP_DOMAIN = new ArrayList<>(Arrays.asList(
            "v2.alpha-host.example",
            "alpha-host.example",
            "beta-service.example"
    ));

    private ArrayList<String> mQuickIpArrayList = new ArrayList<>();
    private ArrayList<String> mQuickDomainArrayList = new ArrayList<>();
    private boolean mQuickAppInterceptEnable = false;
    private QuickAppConfigManager() {
        mQuickIpArrayList.addAll(DEFAULT_QUICK_APP_IP);
        mQuickDomainArrayList.addAll(DEFAULT_QUICK_APP_DOMAIN);
        mQuickAppInterceptEnable = false;
    }

    public static QuickAppConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpDnsConfig.class) {
                if (sInstance == null) {
                    sInstance = new QuickAppConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null config keeps the current state. Otherwise both lists are cleared first, so a null or
     * empty string leaves that list empty and its getter returns the defaults. Pieces are not
     * trimmed; empty pieces and repeats are skipped, so "a,,b,a" yields [a, b].
     */
    public void initQuickAppConfig(Config config) {
        if (config == null) {
            return;
        }
        mQuickIpArrayList.clear();
        mQuickDomainArrayList.clear();
        mQuickAppInterceptEnable = config.quickAppInterceptEnable;
        if (!TextUtils.isEmpty((config.quickAppIpList))) {
            String[] result = config.quickAppIpList.split(",");
            for (String ip : result) {
                if (!ip.isEmpty() && !mQuickIpArrayList.contains(ip)) {
                    mQuickIpArrayList.add(ip);
                }
            }
        }
        if (!TextUtils.isEmpty(config.quickAppDomainList)) {
            String[] result = config.quickAppDomainList.split(",");
            for (String domain : result) {
                if (!domain.isEmpty() && !mQuickDomainArrayList.contains(domain)) {
                    mQuickDomainArrayList.add(domain);
                }
            }
        }
    }
    /**
     * Returns the live internal list, or the shared public default list when that is empty, not a
     * copy, so changes a caller makes show up in later calls.
     */
    public ArrayList<String> getQuickAppIpArrayList() {
        if (mQuickIpArrayList.size() == 0) {
            return DEFAULT_QUICK_APP_IP;
        } else {
            return mQuickIpArrayList;
        }
    }
    public ArrayList<String> getQuickAppDomainArrayList() {
        if (mQuickDomainArrayList.size() == 0) {
            return DEFAULT_QUICK_APP_DOMAIN;
        } else {
            return mQuickDomainArrayList;
        }
    }
    /**
     * False until a config sets it.
     */
    public boolean getServerQuickAppInterceptEnable() {
        return mQuickAppInterceptEnable;
    }
}
