package com.vivo.upnpserver.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the AIDL service of the phone maker's UPnP cast server app (another app's
 * interface, served by no registry): device discovery, connection and media push. The cast server
 * is played by a service in this process that returns a {@link Stub}; a binder from any other
 * process has no interface here.
 */
public interface IUpnpSdkService extends IInterface {

    DeviceInfo getDeviceInfo(int deviceType) throws RemoteException;

    void setPort(int deviceType) throws RemoteException;

    void registerBinder(IBinder binder, int pushType) throws RemoteException;

    void addDeviceListener(ConnectListener listener) throws RemoteException;

    void removeDeviceListener(ConnectListener listener) throws RemoteException;

    void addProgressListener(CastListener listener) throws RemoteException;

    void removeProgressListener(CastListener listener) throws RemoteException;

    void addStatusListener(PushListener listener) throws RemoteException;

    void addStatusListenerWithId(PushListener listener, int pushType) throws RemoteException;

    void addEventListener(DeviceListListener listener) throws RemoteException;

    void removeEventListener(DeviceListListener listener) throws RemoteException;

    void addSearchListener(ConnectResultListener listener) throws RemoteException;

    void removeSearchListener(ConnectResultListener listener) throws RemoteException;

    void setNameTimeout(String imagePathWithName, int timeout) throws RemoteException;

    void setNameWithPort(String videoPathWithName, int pushType) throws RemoteException;

    void setEnabledWithName(boolean required, String requiredPackage) throws RemoteException;

    boolean isReady() throws RemoteException;

    void start() throws RemoteException;

    List<UpnpDeviceInfo> getDeviceList(int deviceType) throws RemoteException;

    void removeNameWithPort(String uuid, int deviceType) throws RemoteException;

    abstract class Stub extends Binder implements IUpnpSdkService {

        private static final String DESCRIPTOR = "com.vivo.upnpserver.sdk.IUpnpSdkService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUpnpSdkService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUpnpSdkService ? (IUpnpSdkService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
