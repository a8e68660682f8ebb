package android.telephony;

import android.content.Context;

/**
 * Stand-in for the phone maker's factory of its telephony helper (a framework add-on of the
 * maker's phones; no registry serves it).
 */
public class FtTelephonyAdapter {

    public static FtTelephony getFtTelephony(Context context) {
        return new FtTelephony(context);
    }
}
