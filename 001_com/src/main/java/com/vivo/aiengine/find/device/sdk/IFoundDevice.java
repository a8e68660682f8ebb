/*
 * Server side of the device-finding binder interface: Stub unpacks each incoming transaction by
 * its code and calls the matching abstract method, which a service subclass implements. Codes 1 to
 * 5 map to startScan, getDeviceCount, reportEvent, registerCallback and queryDevice. A Bundle
 * argument travels as an int flag, followed by the bundle when the flag is non-zero, so the caller
 * must write fields in the same order they are read here.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFoundDevice extends IInterface {
    abstract class Stub extends Binder implements IFoundDevice {

        /**
         * Attaching this object under the descriptor lets a lookup in the same process get it back
         * directly.
         */
        public Stub() {
            attachInterface(this, "com.vivo.aiengine.find.device.sdk.IFoundDevice");
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle = null;
            int res = 0;
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case 2:
                    // Each case first checks the interface token, so a parcel written for another
                    // interface is rejected before any field is read.
                    data.enforceInterface("com.vivo.aiengine.find.device.sdk.IFoundDevice");
                    res = getDeviceCount();
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                case 1598968902:
                    reply.writeString("com.vivo.aiengine.find.device.sdk.IFoundDevice");
                    return true;
                case 1:
                    data.enforceInterface("com.vivo.aiengine.find.device.sdk.IFoundDevice");
                    // A flag of 0 leaves bundle null, so startScan may receive null.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    // No reply is written for codes 1, 3 and 4; only codes 2 and 5 return a
                    // result.
                    startScan(bundle);
                    return true;
                case 3:
                    data.enforceInterface("com.vivo.aiengine.find.device.sdk.IFoundDevice");
                    String s1 = data.readString();
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    reportEvent(s1, bundle);
                    return true;
                case 4:
                    data.enforceInterface("com.vivo.aiengine.find.device.sdk.IFoundDevice");
                    String s2 = data.readString();
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    // The callback binder is read last, after the name and the bundle; a null
                    // binder becomes a null callback.
                    registerCallback(s2, bundle, IMessageCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 5:
                    data.enforceInterface("com.vivo.aiengine.find.device.sdk.IFoundDevice");
                    String s3 = data.readString();
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    Bundle bundle2 = queryDevice(s3, bundle);
                    reply.writeNoException();
                    // The reply uses the same flag scheme: 1 followed by the bundle, or 0 for a
                    // null result.
                    if (bundle2 != null) {
                        reply.writeInt(1);
                        bundle2.writeToParcel(reply, 1);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
            }
        }
    }


    void startScan(Bundle bundle) throws RemoteException;

    void registerCallback(String name, Bundle bundle, IMessageCallback callback) throws RemoteException;

    void reportEvent(String name, Bundle bundle) throws RemoteException;

    Bundle queryDevice(String name, Bundle bundle) throws RemoteException;

    int getDeviceCount() throws RemoteException;

}
