/*
 * An Android Service that hands each lifecycle call to a CardDebugService obtained from
 * CardServiceLoader in onCreate, and falls back to default Service behaviour when none is loaded.
 * The static debug host must be set before onCreate to reach the delegate.
 */
package org.brivirel.card.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.brivirel.card.api.debug.CardDebugHost;
import org.brivirel.card.api.debug.CardDebugService;
import org.brivirel.card.sdk.utils.CardServiceLoader;

/**
 * 加通用的Debug外接接口。
 */
public class SdkCardDebugService extends Service {
    private CardDebugService mDebugService;
    /**
     * Shared by all instances, but read only in onCreate.
     */
    private static CardDebugHost sDebugHost;

    @Override
    public IBinder onBind(Intent intent) {
        if (mDebugService != null) {
            return mDebugService.onBind(intent);
        }
        // With no delegate, returning null lets no client bind.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // May be null, so every lifecycle method checks it before forwarding.
        mDebugService =
                CardServiceLoader.load(getApplicationContext()).getCardDebugService();
        if (mDebugService != null) {
            mDebugService.setCardDebugHost(sDebugHost);
            mDebugService.onCreate();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mDebugService != null) {
            return mDebugService.onStartCommand(intent, flags, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDebugService != null) {
            mDebugService.onDestroy();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (mDebugService != null) {
            return mDebugService.onUnbind(intent);
        }
        return super.onUnbind(intent);
    }

    /**
     * A host set after onCreate does not reach an existing delegate.
     */
    static void setDebugHost(CardDebugHost debugHost) {
        sDebugHost = debugHost;
    }
}
