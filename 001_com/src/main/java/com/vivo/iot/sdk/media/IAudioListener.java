package com.vivo.iot.sdk.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder handle through which the media service reports audio captured by a recorder of the media service; this
 * side only passes it on.
 */
public interface IAudioListener extends IInterface {

    public static abstract class Stub extends Binder implements IAudioListener {

        private static final String DESCRIPTOR = "com.vivo.iot.sdk.media.IAudioListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAudioListener asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAudioListener) {
                return (IAudioListener) iin;
            }
            return new IAudioListener() {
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
