package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the push SDK's core manager `n` (an obfuscated class of the phone maker's push SDK,
 * served by no registry), as the in-app (React) push client calls it: it keeps the mapping between
 * a hybrid app's package and its registration id on this machine and switches its subscription.
 */
public final class n {

    private static final n INSTANCE = new n();

    private SharedPreferences mPrefs;

    public static n a() {
        return INSTANCE;
    }

    /** Initializes with the application context. */
    public synchronized void a(Context context) {
        if (mPrefs == null) {
            mPrefs = context.getSharedPreferences("com.vivo.push_react", Context.MODE_PRIVATE);
            com.vivo.push.util.PushPreferences.getInstance().init(context);
        }
    }

    /** The registration id of a hybrid app's package, or null. */
    public String a(String reactPkgName) {
        return mPrefs == null ? null : mPrefs.getString("pkg." + reactPkgName, null);
    }

    /** The hybrid app's package of a registration id, or null. */
    public String b(String regId) {
        return mPrefs == null ? null : mPrefs.getString("rid." + regId, null);
    }

    /** Turns push on for a hybrid app: it gets a registration id; the listener hears 0. */
    public void a(IPushActionListener listener, String appPkgName, String appVersion, String hybridAppId, String extra) {
        int state = 101;
        if (mPrefs != null) {
            String regId = appPkgName + ":" + hybridAppId;
            mPrefs.edit().putString("pkg." + hybridAppId, regId).putString("rid." + regId, hybridAppId).apply();
            state = 0;
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    /** Turns push off for a hybrid app: its registration id is dropped; the listener hears 0. */
    public void b(IPushActionListener listener, String appPkgName, String appVersion, String hybridAppId, String extra) {
        int state = 101;
        if (mPrefs != null) {
            String regId = mPrefs.getString("pkg." + hybridAppId, null);
            mPrefs.edit().remove("pkg." + hybridAppId).remove("rid." + regId).apply();
            state = 0;
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
