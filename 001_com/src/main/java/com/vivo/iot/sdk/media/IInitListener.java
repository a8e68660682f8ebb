package com.vivo.iot.sdk.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told when the media or screen-cast service is bound, and when it goes away.
 */
public interface IInitListener extends IInterface {

    void onConnectSuccess() throws RemoteException;

    void onDisConnect() throws RemoteException;

    /** The listener's local binder side, as callers hand it in. */
    abstract class Stub extends Binder implements IInitListener {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
