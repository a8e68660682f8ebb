package com.iflytek.business.speech;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of iFlytek's speech-suite resource service (resource lists and
 * downloads; another app that serves no registry). Only a binder of this process that implements
 * it can be wrapped: with no suite installed, asInterface gives null.
 */
public interface IResourceService extends IInterface {

    int initService(Bundle params, IResourceServiceListener listener) throws RemoteException;

    int disconnect(Bundle params, IResourceServiceListener listener) throws RemoteException;

    int getList(Bundle params, IResourceServiceListener listener) throws RemoteException;

    int cancelGetList(Bundle params, IResourceServiceListener listener) throws RemoteException;

    int download(Bundle params, IResourceServiceListener listener) throws RemoteException;

    int cancelDownload(Bundle params, IResourceServiceListener listener) throws RemoteException;

    int getParam(Bundle inParams, Bundle outParams) throws RemoteException;

    int setParam(Bundle inParams) throws RemoteException;

    abstract class Stub extends Binder implements IResourceService {
        private static final String DESCRIPTOR = "com.iflytek.business.speech.IResourceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IResourceService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IResourceService ? (IResourceService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
