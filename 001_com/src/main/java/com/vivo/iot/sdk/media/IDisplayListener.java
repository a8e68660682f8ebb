package com.vivo.iot.sdk.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder handle through which the media service reports the state of a virtual display the media service creates; this
 * side only passes it on.
 */
public interface IDisplayListener extends IInterface {

    public static abstract class Stub extends Binder implements IDisplayListener {

        private static final String DESCRIPTOR = "com.vivo.iot.sdk.media.IDisplayListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDisplayListener asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDisplayListener) {
                return (IDisplayListener) iin;
            }
            return new IDisplayListener() {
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
