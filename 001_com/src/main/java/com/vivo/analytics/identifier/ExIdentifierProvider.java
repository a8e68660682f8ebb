/*
 * Gates the external identifier path behind an Android API level check. init records whether the
 * device meets MIN_SDK_VERSION, and only then loads the library entry point and creates and starts
 * an ExIdentifierImpl. Each getter forwards to that impl when supported and otherwise returns an
 * empty string or false, without touching the null mImpl.
 */
package com.vivo.analytics.identifier;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.vivo.analytics.util.LogUtil;

/**
 * 外部隐私生成器
 */
public final class ExIdentifierProvider implements IdentifierApi {

    private static final String TAG = "ExIdentifier";

    /**
     * Can be changed through setMinSdkVersion, but a change only affects init calls made
     * afterwards, since the result of the check is cached in mSupported.
     */
    private static int MIN_SDK_VERSION = 23;

    private boolean mSupported;
    private ExIdentifierImpl mImpl;

    @Override
    public void init(Context context) {
        mSupported = Build.VERSION.SDK_INT >= MIN_SDK_VERSION;
        if (mSupported) {

            try {
                // A failure here is only logged; the impl is still created and started.
                JLibrary.InitEntry(context);
            } catch (Throwable e) {
                LogUtil.e(TAG, e.toString());
            }

            mImpl = new ExIdentifierImpl();
            mImpl.init(context);
        }
    }

    @Override
    public String getOAID() {
        if (mSupported) {
            return mImpl.getOAID();
        } else {
            return "";
        }
    }

    @Override
    public String getVAID() {
        if (mSupported) {
            return mImpl.getVAID();
        } else {
            return "";
        }
    }

    @Override
    public String getAAID() {
        if (mSupported) {
            return mImpl.getAAID();
        } else {
            return "";
        }
    }

    @Override
    public String getUDID() {
        if (mSupported) {
            return mImpl.getUDID();
        } else {
            return "";
        }
    }

    @Override
    public boolean isSupported() {
        return mSupported && mImpl.isSupported();
    }

    public static void setMinSdkVersion(int minSdkVersion) {
        MIN_SDK_VERSION = minSdkVersion;
    }
}
