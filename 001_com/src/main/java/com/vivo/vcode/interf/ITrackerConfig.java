package com.vivo.vcode.interf;

import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;

import java.util.ArrayList;

/**
 * Tracker settings, implemented by the report implementation that DexLoader loads.
 */
public interface ITrackerConfig {
    void init(long sdkVersion, long dexCode, Context context);

    void initByComponent(ModuleInfo moduleInfo);

    void setTrackerEnable(boolean enable);

    void setActivityDurationAutoStat(boolean enable);

    void setSessionTimeoutMillis(long timeoutMillis);

    void setFirstLaunchEvent(ArrayList<String> eventIds);

    boolean isFused();
}
