/*
 * Reads every identifier from UniqueIdHelper once during init and serves the cached values
 * afterwards, so the getters never call the helper again.
 */
package com.vivo.analytics.identifier;

import android.content.Context;

import com.vivo.analytics.util.LogUtil;
import com.vivo.deviceid.UniqueIdHelper;

/**
 * 内部隐私生成器
 */
public final class InternalIdentifier implements IdentifierApi {

    private static final String TAG = "InIdentifier";

    private boolean supported;
    private String oaid;
    private String vaid;
    private String aaid;
    private String udid;

    @Override
    public void init(Context context) {
        try {
            // If one call throws, the fields read before it keep their values and the rest stay
            // null (or false for supported). The getters then return those nulls as they are.
            supported = UniqueIdHelper.isSupported(context);
            oaid = UniqueIdHelper.getOAID(context);
            vaid = UniqueIdHelper.getVAID(context);
            aaid = UniqueIdHelper.getAAID(context);
            udid = UniqueIdHelper.getUDID(context);
        } catch (Throwable e) {
           LogUtil.i(TAG, "InIdentifier init call exception");
        }
        LogUtil.i(TAG,  "InIdentifier init run complete");
    }

    @Override
    public String getOAID() {
        return oaid;
    }

    @Override
    public String getVAID() {
        return vaid;
    }

    @Override
    public String getAAID() {
        return aaid;
    }

    @Override
    public String getUDID() {
        return udid;
    }

    @Override
    public boolean isSupported() {
        return supported;
    }
}
