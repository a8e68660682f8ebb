/*
 * Chooses between the external and internal identifier sources at init, then forwards every call
 * to the chosen one. The choice depends only on whether the library entry class can be loaded.
 * init must run before any getter, because mDdentifier is null until then.
 */
package com.vivo.analytics.identifier;

import android.content.Context;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.LogUtil;

/**
 * 隐私生成类
 */
@NoPorGuard
public class IdentifierGenerator implements IdentifierApi {

    private static final String TAG = "IdentifierGenerator";

    private IdentifierApi mDdentifier;

    @Override
    public void init(Context context) {
        boolean external = isExternal();
        if (external) {
            mDdentifier = new ExIdentifierProvider();
        } else {
            mDdentifier = new InternalIdentifier();
        }
        mDdentifier.init(context);
    }

    @Override
    public String getOAID() {
        return mDdentifier.getOAID();
    }

    @Override
    public String getVAID() {
        return mDdentifier.getVAID();
    }

    @Override
    public String getAAID() {
        return mDdentifier.getAAID();
    }

    @Override
    public String getUDID() {
        return mDdentifier.getUDID();
    }

    @Override
    public boolean isSupported() {
        return mDdentifier.isSupported();
    }

    private static boolean isExternal() {
        try {
            // Class.forName either returns the class or throws. A found class therefore yields
            // true, and a missing one lands in the catch and yields false.
            Class<?> cls = Class.forName("com.bun.miitmdid.core.JLibrary");
            return cls != null;
        } catch (Exception e) {
            LogUtil.e(TAG, "JLibrary class not found");
            return false;
        }
    }

    @Deprecated
    public static void setAndroidMinSdkVersion(int minSdkVersion) {
        // The new minimum only matters on the external path and only for an init that runs after
        // this call.
        if (isExternal()) {
            ExIdentifierProvider.setMinSdkVersion(minSdkVersion);
        }
    }
}
