/*
 * Defines a two-method Binder callback that reports whether a Bluetooth LE advertising start
 * succeeded, with the settings in effect, or failed, with an error code. Proxy2 marshals each call
 * with the interface token and transacts it under its own code: 1 for onStartSuccess, 2 for
 * onStartFailure. Stub.onTransact dispatches on that code, unmarshals the arguments in the same
 * order and calls the subclass's method. A remote caller and this stub must share the same
 * code-to-method mapping. Otherwise a success would be delivered as a failure and the Parcel
 * misread.
 */
package com.vivo.connbase;

import android.bluetooth.le.AdvertiseSettings;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvertiseCallback extends IInterface {
    void onStartFailure(int failErrorCode) throws RemoteException;

    void onStartSuccess(AdvertiseSettings settingsInEffect)
            throws RemoteException;

    public static abstract class Stub extends Binder implements IAdvertiseCallback {
        private static final String DESCRIPTOR = "com.vivo.connbase.IAdvertiseCallback";

        public static class Proxy2 implements IAdvertiseCallback {
            public IBinder mRemote;

            public static IAdvertiseCallback sDefaultImpl;

            public Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onStartFailure(int failErrorCode)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The error code travels as a plain int and is passed on unchanged.
                    data.writeInt(failErrorCode);
                    // Sent under code 2, which the stub maps to onStartFailure.
                    boolean isTrans =
                            mRemote.transact(TRANSACTION_onAdvertiseCallback, data, reply, 0);


                    if ((!isTrans) && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl()
                                .onStartFailure(failErrorCode);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A presence marker of 1 or 0 comes before the settings, so a null argument
                    // can be sent and rebuilt as null.
                    if ((settingsInEffect != null)) {
                        data.writeInt(1);
                        settingsInEffect.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Sent under code 1, and the stub reads the marker and then the settings from
                    // this Parcel.
                    boolean isTrans =
                            mRemote.transact(TRANSACTION_onAdvertiseStart, data, reply, 0);


                    // Uses sDefaultImpl only when the remote did not handle the code and a default
                    // is installed.
                    if ((!isTrans) && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl()
                                .onStartSuccess(settingsInEffect);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }




        /**
         * These two values choose the method on the receiving side, so they must match what Proxy2
         * sends.
         */
        static final int TRANSACTION_onAdvertiseStart = 0x00000001;
        static final int TRANSACTION_onAdvertiseCallback = 0x00000002;

        public static IAdvertiseCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin instanceof IAdvertiseCallback)) {
                return (IAdvertiseCallback) iin;
            }
            return new Proxy2(obj);
        }

        public static IAdvertiseCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {

                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onAdvertiseStart: {
                    AdvertiseSettings _arg0;
                    data.enforceInterface(descriptor);
                    // The marker written by the proxy decides whether AdvertiseSettings.CREATOR
                    // runs or null is passed on.
                    _arg0 = 0 != data.readInt() ? AdvertiseSettings.CREATOR.createFromParcel(data)
                            : null;
                    onStartSuccess(_arg0);
                    reply.writeNoException();
                    // Both cases break to the shared return true, which tells Binder the call was
                    // handled.
                    break;
                }
                case TRANSACTION_onAdvertiseCallback: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    onStartFailure(_arg0);
                    reply.writeNoException();
                    break;
                }
                default:
                    // Unknown codes go to Binder, which handles its own system codes and reports
                    // any others as not handled.
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }
    }
}
