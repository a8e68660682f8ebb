package com.vivo.upnpserver.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL playback callback of the phone maker's UPnP cast server app (another
 * app's interface, served by no registry). The cast server calls it in this process only.
 */
public interface PushListener extends IInterface {

    void setMuted(boolean mute) throws RemoteException;

    void onPositionChanged(PositionInfo positionInfo) throws RemoteException;

    void setShuffle(boolean shuffle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onPause() throws RemoteException;

    void onComplete() throws RemoteException;

    void onError() throws RemoteException;

    void onBuffering() throws RemoteException;

    void onReady() throws RemoteException;

    void setFullscreen(boolean fullscreen) throws RemoteException;

    void onMessage(String message) throws RemoteException;

    void onRelease() throws RemoteException;

    abstract class Stub extends Binder implements PushListener {

        public Stub() {
            attachInterface(this, "com.vivo.upnpserver.sdk.PushListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
