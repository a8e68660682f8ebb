package com.album;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the gallery app's album service interface (an AIDL of that app, served by no
 * registry): takes the app's callback and the actions it sends.
 */
public interface IAlbumService extends IInterface {
    String DESCRIPTOR = "com.album.IAlbumService";

    void registerCallback(IAlbumCallback callback) throws RemoteException;

    void sendAction(String action, String params) throws RemoteException;

    abstract class Stub {
        public static IAlbumService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAlbumService ? (IAlbumService) local : null;
        }
    }
}
