package com.iflytek.business.speech;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the callback interface (AIDL) through which iFlytek's speech-suite service (another
 * app that serves no registry) hands AIUI events to its client.
 */
public interface IAIUIListener extends IInterface {

    void onEvent(AIUIEventParcel event) throws RemoteException;

    abstract class Stub extends Binder implements IAIUIListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
