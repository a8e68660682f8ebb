package com.vivo.vcodeimpl;

import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.interf.ITrackerConfig;
import com.vivo.vcodecommon.module.ModuleUtil;

import java.util.ArrayList;

/**
 * Stand-in for the data-report SDK's tracker settings (its run-time dex, not in the tree): keeps
 * the context it is made with and the enable switch; the module id is the app's own.
 */
public class TrackerConfigImpl implements ITrackerConfig {
    private static volatile TrackerConfigImpl sInstance = new TrackerConfigImpl(null);
    private final Context mContext;
    private volatile boolean mEnabled = true;

    public TrackerConfigImpl(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        if (context != null) {
            sInstance = this;
        }
    }

    public static TrackerConfigImpl getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public String getModuleId() {
        return mContext == null ? null : ModuleUtil.getMyModuleId(mContext);
    }

    public boolean isTrackerEnabled() {
        return mEnabled;
    }

    @Override
    public void init(long sdkVersion, long dexCode, Context context) {
    }

    @Override
    public void initByComponent(ModuleInfo moduleInfo) {
    }

    @Override
    public void setTrackerEnable(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public void setActivityDurationAutoStat(boolean enable) {
    }

    @Override
    public void setSessionTimeoutMillis(long timeoutMillis) {
    }

    @Override
    public void setFirstLaunchEvent(ArrayList<String> eventIds) {
    }

    @Override
    public boolean isFused() {
        return false;
    }
}
