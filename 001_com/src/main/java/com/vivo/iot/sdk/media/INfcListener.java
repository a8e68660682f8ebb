package com.vivo.iot.sdk.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder handle through which the media service reports NFC events from the media service; this
 * side only passes it on.
 */
public interface INfcListener extends IInterface {

    public static abstract class Stub extends Binder implements INfcListener {

        private static final String DESCRIPTOR = "com.vivo.iot.sdk.media.INfcListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INfcListener asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INfcListener) {
                return (INfcListener) iin;
            }
            return new INfcListener() {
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
