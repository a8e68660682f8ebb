/*
 * Holds the remote dynamic configuration as one process-wide singleton and announces each changed
 * copy to java.util.Observable observers, passing the new DynamicConfigInfo as the argument.
 * Readers such as the connect-center screens pull the parsed support range back through
 * getCcSupportRange. The HA switch takes a separate path: saveSupportHA persists it in the default
 * SharedPreferences and a static cache, and isHaShowEnabled reads the cache first, then the
 * preference, with false as the default.
 */
package com.vivo.vhome.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.vivo.vhome.config.bean.CCSupportRangeBean;
import com.vivo.vhome.config.bean.DynamicConfigInfo;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;
import java.util.Observable;

/**
 * 动态配置管理类
 */
public class DynamicConfigManager extends Observable {
    /**
     * Static cache of the HA switch. Null means not yet loaded, so the first isHaShowEnabled call
     * falls through to SharedPreferences.
     */
    private static Boolean haShowSwitch;

    private DynamicConfigManager() {
    }

    public static DynamicConfigManager getInstance() {
        return DynamicConfigManager.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final DynamicConfigManager instance = new DynamicConfigManager();
    }

    private DynamicConfigInfo dynamicConfigInfo;

    public void setDynamicConfigInfo(DynamicConfigInfo dynamicConfigInfo) {
        VHomeLog.logDebug("DynamicConfigManager", "setDynamicConfigInfo");
        if (dynamicConfigInfo == null) {
            VHomeLog.logErrorWithTag("DynamicConfigManager", "setDynamicConfigInfo dynamicConfigInfo==null");
            return;
        }
        // equals compares the NFC, range and HA fields, so any changed info is stored and announced.
        if (!dynamicConfigInfo.equals(this.dynamicConfigInfo)) {
            // notifyObservers does nothing unless setChanged was called first, and it clears that
            // flag again after notifying.
            setChanged();
            // Stored before notifying, so observers receive the new info and read it back too.
            this.dynamicConfigInfo = dynamicConfigInfo;
            notifyObservers(this.dynamicConfigInfo);
        }
    }

    public List<CCSupportRangeBean> getCcSupportRange() {
        if (dynamicConfigInfo == null) {
            // Stays null until the first non-null info is set.
            return null;
        }
        return dynamicConfigInfo.getCcSupportRange();
    }

    public void saveSupportHA(Context context, DynamicConfigInfo dynamicConfigInfo) {
        if (dynamicConfigInfo != null) {
            VHomeLog.logDebug("DynamicConfigManager", "dynamicConfigInfo.getSupportHA=" + dynamicConfigInfo.getSupportHA());
            // Only the exact lowercase string "true" enables the switch; null, "TRUE" or "1" all
            // give false.
            haShowSwitch = TextUtils.equals("true", dynamicConfigInfo.getSupportHA());
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("ha_show_switch", haShowSwitch);
            edit.apply();
        }
    }

    public boolean isHaShowEnabled(Context context) {
        if (DynamicConfigManager.haShowSwitch != null) {
            return DynamicConfigManager.haShowSwitch;
        }
        DynamicConfigManager.haShowSwitch = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ha_show_switch", false);
        return DynamicConfigManager.haShowSwitch;
    }
}
