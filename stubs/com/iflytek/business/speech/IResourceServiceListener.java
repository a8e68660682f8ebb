package com.iflytek.business.speech;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the callback interface (AIDL) of iFlytek's speech-suite resource service, another
 * app that serves no registry: the service reports its events through it.
 */
public interface IResourceServiceListener extends IInterface {

    void onEvent(int eventType, int arg1, int arg2, Bundle data) throws RemoteException;
}
