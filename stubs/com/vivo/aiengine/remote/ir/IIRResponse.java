package com.vivo.aiengine.remote.ir;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AI engine app's image-recognition callback interface (its AIDL, served by no
 * registry): the engine reports readiness and each request's JSON result by serial.
 */
public interface IIRResponse extends IInterface {

    void onServiceReady() throws RemoteException;

    void onJsonResult(String result, int serial) throws RemoteException;

    abstract class IIRResponseStub extends Binder implements IIRResponse {
        private static final String DESCRIPTOR = "com.vivo.aiengine.remote.ir.IIRResponse";

        public IIRResponseStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
