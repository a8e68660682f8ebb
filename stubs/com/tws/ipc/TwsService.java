package com.tws.ipc;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the earbuds' system service (com.tws.ipc, in the earbud app;
 * no registry serves it): the calls the app makes once bound. Only a service in this process is
 * reached; a remote binder gives null.
 */
public interface TwsService extends IInterface {

    int getNoiseMode() throws RemoteException;

    int getAncLevel() throws RemoteException;

    int getMaxVolume() throws RemoteException;

    boolean connectDevice(BluetoothDevice device) throws RemoteException;

    void registerListener(TwsListener listener) throws RemoteException;

    abstract class Stub extends Binder implements TwsService {
        public static final String DESCRIPTOR = "com.tws.ipc.TwsService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static TwsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof TwsService ? (TwsService) local : null;
        }
    }
}
