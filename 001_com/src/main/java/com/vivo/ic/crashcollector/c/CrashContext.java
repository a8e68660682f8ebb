package com.vivo.ic.crashcollector.c;

import android.app.Activity;

import com.vivo.ic.crashcollector.util.DeviceUtil2;
import com.vivo.ic.crashcollector.vivostyledialog.StyledDialogFactory;

import java.lang.ref.WeakReference;
import com.vivo.ic.crashcollector.utils.SystemProperties;

/**
 * Facts of the device the SDK runs on.
 */
public final class CrashContext {
    private static final CrashContext INSTANCE = new CrashContext();
    private final StyledDialogFactory mDialogFactory = new StyledDialogFactory();
    private WeakReference<Activity> mActivity;

    public static CrashContext getInstance() {
        return INSTANCE;
    }

    public String getRegion() {
        return SystemProperties.get("ro.product.country.region", "N");
    }

    /**
     * The system's ANR reports (the dropbox) are read only on the maker's ROM.
     */
    public boolean isAnrLoaderEnabled() {
        return !SystemProperties.get("ro.vivo.os.version", "").isEmpty();
    }

    public String getModel() {
        return DeviceUtil2.getDeviceModel();
    }

    public String getOsName() {
        return SystemProperties.get("ro.vivo.os.name", "Android");
    }

    public StyledDialogFactory getDialogFactory() {
        return mDialogFactory;
    }

    /**
     * The crash screen now shown.
     */
    public void attachActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }
}
