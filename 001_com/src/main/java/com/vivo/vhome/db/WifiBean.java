/*
 * Plain data holder for one Wi-Fi network, with public fields for its identity, state, password
 * and display flags, and isConnectChecked to decide whether the entry is ready to use.
 */
package com.vivo.vhome.db;

import android.text.TextUtils;

public class WifiBean {
    public static final int REASON_SECOND_AUTH = 1;
    public static final int REASON_5G_HZ = 2;
    public static final int REASON_ENTERPRISE_NETWORK = 3;
    public int frequency;
    public boolean isConnected;
    public boolean isConfigured;
    public boolean isConnecting;
    public boolean isSupport;
    public int noSupportReasonType;
    public String pwd;
    public String SSID;
    public String BSSID;
    public String capabilities;
    public String noSupportReason;

    public int level;
    public int security;
    public boolean isLabel;
    public boolean isDivider;
    public boolean isInput;
    public boolean isSavedInSystem;
    public boolean isSelected;

    public boolean isSystemPwd;

    public String pwdWepKey;
    public String pwdPreSharedKey;

    public String wifiReportMsg;

    /**
     * True only when the network is connected, selected and supported and, if security is above 0,
     * pwd is non-empty. Example: connected, selected, supported, security 2 and pwd "" gives
     * false; the same with security 0 gives true, since no password is checked then.
     */
    public boolean isConnectChecked() {
        if (!isConnected) {
            return false;
        }

        if (!isSelected) {
            return false;
        }

        if (!isSupport) {
            return false;
        }

        if (security > 0 && TextUtils.isEmpty(pwd)) {
            return false;
        }

        return true;
    }
    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public boolean isInput() {
        return isInput;
    }

    public void setInput(boolean input) {
        isInput = input;
    }

    public String getWifiReportMsg() {
        return wifiReportMsg;
    }

    public void setWifiReportMsg(String wifiReportMsg) {
        this.wifiReportMsg = wifiReportMsg;
    }
}
