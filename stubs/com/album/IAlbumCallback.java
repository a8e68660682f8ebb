package com.album;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the gallery app's album callback interface (an AIDL of that app, served by no
 * registry): the album answers each action with a code, the action and its JSON data.
 */
public interface IAlbumCallback extends IInterface {

    void onResult(int code, String action, String data) throws RemoteException;

    abstract class Stub extends Binder implements IAlbumCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
