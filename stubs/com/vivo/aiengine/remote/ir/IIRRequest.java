package com.vivo.aiengine.remote.ir;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * Stand-in for the AI engine app's image-recognition service interface (its AIDL, served by no
 * registry). There is no engine here: asInterface hands back only an implementation living in
 * this process, else null.
 */
public interface IIRRequest extends IInterface {

    void registerCallback(IIRResponse callback) throws RemoteException;

    void unregisterCallback(IIRResponse callback) throws RemoteException;

    void setConfig(String kvs, String command) throws RemoteException;

    int recognizeStream(ParcelFileDescriptor fd, int width, int height, String command,
            IIRResponse callback, int serial) throws RemoteException;

    int recognizeText(String kvs, String command, IIRResponse callback, int serial)
            throws RemoteException;

    abstract class IIRRequestStub extends Binder implements IIRRequest {
        private static final String DESCRIPTOR = "com.vivo.aiengine.remote.ir.IIRRequest";

        public IIRRequestStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIRRequest asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IIRRequest ? (IIRRequest) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
