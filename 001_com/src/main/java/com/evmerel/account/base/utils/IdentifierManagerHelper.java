package com.evmerel.account.base.utils;

import android.content.Context;

import com.evmerel.account.base.constant.Constants;
import com.vivo.identifier.IdentifierManager;

/**
 * The device identifiers that the account requests carry. Apps can't read the IMEI, so the
 * SDK's placeholder IMEI is sent.
 */
public class IdentifierManagerHelper {
    public static boolean isSupported(Context context) {
        return IdentifierManager.isSupported(context);
    }

    public static String getOAID(Context context) {
        return IdentifierManager.getOAID(context);
    }

    public static String getVAID(Context context) {
        return IdentifierManager.getVAID(context);
    }

    public static String getAAID(Context context) {
        return IdentifierManager.getAAID(context);
    }

    public static String getImei(Context context) {
        return Constants.DEFAULT_IMEI;
    }
}
