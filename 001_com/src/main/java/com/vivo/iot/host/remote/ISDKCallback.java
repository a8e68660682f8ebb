package com.vivo.iot.host.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder handle a plugin process passes with IPluginCaller.requestAsync, for the host to answer
 * on later; the host keeps it but calls nothing on it yet.
 */
public interface ISDKCallback extends IInterface {

    public static abstract class Stub extends Binder implements ISDKCallback {

        private static final String DESCRIPTOR = "com.vivo.iot.host.remote.ISDKCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISDKCallback asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISDKCallback) {
                return (ISDKCallback) iin;
            }
            return new ISDKCallback() {
                @Override
                public IBinder asBinder() {
                    return obj;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
