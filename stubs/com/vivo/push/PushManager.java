package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.util.VivoPushException;

/**
 * Stand-in for the push SDK's client (the phone maker's push SDK, which talks to the system push
 * service; served by no registry). It keeps the subscription on this machine: initialize needs the
 * privacy consent, turnOnPush and turnOffPush switch the subscription and answer 0, and
 * querySubscribeState answers 0 while subscribed, 1 otherwise.
 */
public class PushManager {

    public static final int SUCCESS = 0;
    public static final int NOT_SUBSCRIBED = 1;
    public static final int NOT_INITIALIZED = 101;

    private static volatile PushManager sInstance;

    private final Context mContext;
    private boolean mInitialized;
    private boolean mDebugMode;

    private PushManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        com.vivo.push.util.PushPreferences.getInstance().init(mContext);
    }

    public static PushManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager(context);
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("com.vivo.push_preferences", Context.MODE_PRIVATE);
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.isAgreePrivacyStatement()) {
            throw new VivoPushException("privacy statement not agreed");
        }
        mInitialized = true;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void checkManifest() throws VivoPushException {
        if (!mInitialized) {
            throw new VivoPushException("push not initialized");
        }
    }

    public boolean isEnablePush() {
        return mInitialized;
    }

    public void turnOnPush(IPushActionListener listener) {
        switchPush(true, listener);
    }

    public void turnOffPush(IPushActionListener listener) {
        switchPush(false, listener);
    }

    private void switchPush(boolean on, IPushActionListener listener) {
        int state = NOT_INITIALIZED;
        if (mInitialized) {
            prefs().edit().putBoolean("subscribed", on).apply();
            state = SUCCESS;
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public void querySubscribeState(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(prefs().getBoolean("subscribed", false) ? SUCCESS : NOT_SUBSCRIBED);
        }
    }

    /** The SDK's prompt to allow notifications; no system push service here, so nothing shows. */
    public void ejectNotifyPowerWindow(Context context) {
    }
}
