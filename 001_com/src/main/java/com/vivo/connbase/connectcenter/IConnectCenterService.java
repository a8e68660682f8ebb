/*
 * Defines the binder contract for a connect-center service and both ends of it. Callers wrap the
 * service's IBinder with Stub.asInterface. Each Proxy method writes the interface token and its
 * arguments into a Parcel and sends them under a fixed transaction code. The service's
 * Stub.onTransact reads them back in the same order and calls the matching abstract method.
 * Results and remote exceptions come back through a reply Parcel, except for checkAndBindDevice
 * and unbindDevice, which the proxy sends one-way. When transact returns false, the proxy passes
 * the call to a process-wide default implementation that setDefaultImpl registers once; Default is
 * an all-empty implementation that can fill that slot.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each method matches one transaction code in Stub. The parameter order here is the order in which
 * Proxy writes the values and onTransact reads them, so adding or reordering a parameter means
 * changing both sides together.
 */
public interface IConnectCenterService extends IInterface {
    String checkDeviceBound(List<String> brandList) throws RemoteException;
    /**
     * The proxy sends this call one-way with no reply Parcel, so it returns without waiting for
     * the service and no remote exception reaches the caller.
     */
    void checkAndBindDevice(String deviceId, CallbackResult callback) throws RemoteException;
    void unbindDevice(String deviceId, CallbackResult callback) throws RemoteException;
    void reportBusinessInfo(String businessId, String businessInfo,
                            CallbackResult callback) throws RemoteException;
    int getIfSupportConnectCenter() throws RemoteException;
    void setCallbackObserver(ConnectCenterObserver observer) throws RemoteException;
    String getBoundDeviceByType(String deviceType) throws RemoteException;
    void notifyDeviceEvent(String deviceEvent, CallbackResult callback) throws RemoteException;
    /**
     * The map goes through Parcel.writeMap and comes back through readHashMap, so the service
     * always receives a HashMap, and every key and value must be a type Parcel can write or
     * writeMap throws.
     */
    void updateDeviceExt(String deviceId, Map deviceExt, CallbackResult callback) throws RemoteException;
    void updateDeviceInfo(String deviceId, Map deviceInfo, Map deviceExt,
                          CallbackResult callback) throws RemoteException;
    
    /**
     * Service-side base class: a subclass implements the interface methods, and onTransact turns
     * each incoming transaction into one of those calls.
     */
    abstract class Stub extends Binder implements IConnectCenterService {
        private static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IConnectCenterService";
        
        /**
         * Proxy and onTransact use these numbers as literals rather than through the constants, so
         * renumbering means editing both sides so that they stay matched.
         */
        static final int TRANSACTION_checkAndBindDevice = 2;
        
        static final int TRANSACTION_checkDeviceBound = 1;
        
        static final int TRANSACTION_getBoundDeviceByType = 7;
        
        static final int TRANSACTION_getIfSupportConnectCenter = 5;
        
        static final int TRANSACTION_notifyDeviceEvent = 8;
        
        static final int TRANSACTION_reportBusinessInfo = 4;
        
        static final int TRANSACTION_setCallbackObserver = 6;
        
        static final int TRANSACTION_unbindDevice = 3;
        
        static final int TRANSACTION_updateDeviceExt = 9;
        static final int TRANSACTION_updateDeviceInfo = 10;
        
        /**
         * Registers this object under the descriptor, so that queryLocalInterface on this binder
         * returns the object itself and asInterface can skip marshalling inside the same process.
         */
        public Stub() {
            attachInterface(this, "com.vivo.connbase.connectcenter.IConnectCenterService");
        }
        
        /**
         * Returns null for a null binder. For a binder in the same process it returns the
         * registered object, so calls run directly with no Parcel. Any other binder is wrapped in
         * a new Proxy that sends every call through transact.
         */
        public static IConnectCenterService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.vivo.connbase.connectcenter.IConnectCenterService");
            // The instanceof check keeps an object of another type, registered under the same
            // descriptor string, from being cast to this interface.
            if (iInterface != null && iInterface instanceof IConnectCenterService)
                return (IConnectCenterService)iInterface;
            return new Proxy(binder);
        }
        
        public IBinder asBinder() {
            return this;
        }
        
        /**
         * The slot is the static Proxy.sDefaultImpl, which every proxy in the process shares.
         */
        public static IConnectCenterService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        
        /**
         * Only the first non-null impl is stored, and that call returns true. A null impl returns
         * false and leaves the slot empty. Any call after a successful one throws, even when it
         * passes the same object.
         */
        public static boolean setDefaultImpl(IConnectCenterService impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }
        
        /**
         * Every handled case first checks the interface token with enforceInterface, then reads
         * the arguments in exactly the order the matching Proxy method wrote them. Codes not
         * listed here go to Binder's own onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the interface descriptor query transaction
            if (code != 1598968902) {
                String deviceId;
                ClassLoader classLoader;
                Map deviceInfo;
                Map deviceExt;
                CallbackResult callback;
                switch (code) {
                    default:
                        return super.onTransact(code, data, reply, flags);
                    // Reads the device string, the info map, the ext map and then the callback
                    // binder, which is the write order of Proxy.updateDeviceInfo.
                    case 10:
                        data.enforceInterface("com.vivo.connbase.connectcenter.IConnectCenterService");
                        deviceId = data.readString();
                        // The Stub's own class loader is used to rebuild any Parcelable values
                        // inside the maps, so a value class that loader cannot load cannot be read
                        // here.
                        classLoader = getClass().getClassLoader();
                        deviceInfo = data.readHashMap(classLoader);
                        deviceExt = data.readHashMap(classLoader);
                        callback = CallbackResult.CallbackResultStub.asInterface(data.readStrongBinder());
                        updateDeviceInfo(deviceId, deviceInfo, deviceExt, callback);
                        // The no-exception marker is what the proxy's readException consumes
                        // before it returns normally. If the implementation throws, this line is
                        // skipped.
                        reply.writeNoException();
                        return true;
                    case 9:
                        data.enforceInterface("com.vivo.connbase.connectcenter.IConnectCenterService");
                        deviceId = data.readString();
                        classLoader = getClass().getClassLoader();
                        deviceExt = data.readHashMap(classLoader);
                        callback = CallbackResult.CallbackResultStub.asInterface(data.readStrongBinder());
                        updateDeviceExt(deviceId, deviceExt, callback);
                        reply.writeNoException();
                        return true;
                    // The single string read here is the event text from Proxy.notifyDeviceEvent.
                    // It is held in the deviceId variable but passed on as the event argument.
                    case 8:
                        data.enforceInterface("com.vivo.connbase.connectcenter.IConnectCenterService");
                        deviceId = data.readString();
                        callback = CallbackResult.CallbackResultStub.asInterface(data.readStrongBinder());
                        notifyDeviceEvent(deviceId, callback);
                        reply.writeNoException();
                        return true;
                    // The looked-up device string reuses the deviceId variable and is written
                    // after the no-exception marker, matching readException and then readString in
                    // the proxy.
                    case 7:
                        data.enforceInterface("com.vivo.connbase.connectcenter.IConnectCenterService");
                        String deviceType = data.readString();
                        deviceId = getBoundDeviceByType(deviceType);
                        reply.writeNoException();
                        reply.writeString(deviceId);
                        return true;
                    case 6:
                        data.enforceInterface("com.vivo.connbase.connectcenter.IConnectCenterService");
                        // The observer binder is turned into a ConnectCenterObserver through that
                        // interface's own Stub before it is handed to the implementation.
                        ConnectCenterObserver observer = ConnectCenterObserver.Stub.asInterface(data.readStrongBinder());
                        setCallbackObserver(observer);
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.vivo.connbase.connectcenter.IConnectCenterService");
                        int support = getIfSupportConnectCenter();
                        reply.writeNoException();
                        // The marker is written first and then the int, in the order
                        // Proxy.getIfSupportConnectCenter reads them.
                        reply.writeInt(support);
                        return true;
                    case 4:
                        data.enforceInterface("com.vivo.connbase.connectcenter.IConnectCenterService");
                        String businessId = data.readString();
                        String businessInfo = data.readString();
                        callback = CallbackResult.CallbackResultStub.asInterface(data.readStrongBinder());
                        reportBusinessInfo(businessId, businessInfo, callback);
                        reply.writeNoException();
                        return true;
                    // No reply is written for this case because the proxy sends it one-way with a
                    // null reply Parcel, so it has nothing to read.
                    case 3:
                        data.enforceInterface("com.vivo.connbase.connectcenter.IConnectCenterService");
                        deviceId = data.readString();
                        callback = CallbackResult.CallbackResultStub.asInterface(data.readStrongBinder());
                        unbindDevice(deviceId, callback);
                        return true;
                    // This case is also one-way, so it writes no reply, the same as unbindDevice.
                    case 2:
                        data.enforceInterface("com.vivo.connbase.connectcenter.IConnectCenterService");
                        deviceId = data.readString();
                        callback = CallbackResult.CallbackResultStub.asInterface(data.readStrongBinder());
                        checkAndBindDevice(deviceId, callback);
                        return true;
                    case 1:
                        data.enforceInterface("com.vivo.connbase.connectcenter.IConnectCenterService");
                        // Rebuilds the list written by writeStringList. A null list sent by the
                        // caller arrives as null, not as an empty list.
                        ArrayList<String> brandList = data.createStringArrayList();
                        String result = checkDeviceBound(brandList);
                        reply.writeNoException();
                        reply.writeString(result);
                        return true;
                }
            }
            // Answers the descriptor query with the same token that every call carries.
            reply.writeString("com.vivo.connbase.connectcenter.IConnectCenterService");
            return true;
        }
        
        /**
         * Client-side implementation that holds the remote binder. Each call takes Parcels from
         * the pool and recycles them in finally, so they are returned even when transact throws.
         */
        private static class Proxy implements IConnectCenterService {
            /**
             * A public static field on this private class, so it holds one default for all proxies
             * and is set only through Stub.setDefaultImpl.
             */
            public static IConnectCenterService sDefaultImpl;
            
            private IBinder mRemote;
            
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }
            
            public IBinder asBinder() {
                return this.mRemote;
            }
            
            /**
             * Flag 1 makes this call one-way: transact gets a null reply Parcel and returns
             * without waiting for the service, so there is no readException here.
             */
            public void checkAndBindDevice(String deviceId, CallbackResult callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterService");
                    parcel.writeString(deviceId);
                    IBinder iBinder;
                    // A null callback is still written as a null binder. This keeps the field
                    // sequence the same, so onTransact reads the same number of values either way.
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    parcel.writeStrongBinder(iBinder);
                    boolean transacted = this.mRemote.transact(2, parcel, (Parcel)null, 1);
                    // The default implementation gets the same arguments only when transact
                    // reports failure. If no default is registered, the call simply ends.
                    if (!transacted && IConnectCenterService.Stub.getDefaultImpl() != null) {
                        IConnectCenterService.Stub.getDefaultImpl().checkAndBindDevice(deviceId, callback);
                        return;
                    }
                    return;
                } finally {
                    parcel.recycle();
                }
            }
            
            /**
             * Flag 0 makes the call block until the service replies. readException rethrows an
             * exception reported by the service before the result string is read.
             */
            public String checkDeviceBound(List<String> brandList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterService");
                    data.writeStringList(brandList);
                    boolean transacted = this.mRemote.transact(1, data, reply, 0);
                    if (!transacted && IConnectCenterService.Stub.getDefaultImpl() != null) {
                        return IConnectCenterService.Stub.getDefaultImpl().checkDeviceBound(brandList);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends the type string under code 7 and returns the string the service writes after
             * its no-exception marker.
             */
            public String getBoundDeviceByType(String deviceType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterService");
                    data.writeString(deviceType);
                    boolean transacted = this.mRemote.transact(7, data, reply, 0);
                    if (!transacted && IConnectCenterService.Stub.getDefaultImpl() != null) {
                        return IConnectCenterService.Stub.getDefaultImpl().getBoundDeviceByType(deviceType);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends only the interface token. The int result is read after the exception marker,
             * and the fallback returns the default implementation's value instead.
             */
            public int getIfSupportConnectCenter() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterService");
                    boolean transacted = this.mRemote.transact(5, data, reply, 0);
                    if (!transacted && IConnectCenterService.Stub.getDefaultImpl() != null)
                        return IConnectCenterService.Stub.getDefaultImpl().getIfSupportConnectCenter();
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Returns the same token that each proxy call writes first and that onTransact checks.
             */
            public String getInterfaceDescriptor() {
                return "com.vivo.connbase.connectcenter.IConnectCenterService";
            }
            
            /**
             * Although it returns nothing, this call is two-way with flag 0, so unlike bind and
             * unbind the caller waits for the service and gets its exceptions through
             * readException.
             */
            public void notifyDeviceEvent(String deviceEvent, CallbackResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterService");
                    data.writeString(deviceEvent);
                    IBinder iBinder;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean transacted = this.mRemote.transact(8, data, reply, 0);
                    if (!transacted && IConnectCenterService.Stub.getDefaultImpl() != null) {
                        IConnectCenterService.Stub.getDefaultImpl().notifyDeviceEvent(deviceEvent, callback);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Writes the business id, then the business info, then the callback binder, in the
             * order case 4 reads them.
             */
            public void reportBusinessInfo(String businessId, String businessInfo, CallbackResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterService");
                    data.writeString(businessId);
                    data.writeString(businessInfo);
                    IBinder iBinder;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean transacted = this.mRemote.transact(4, data, reply, 0);
                    if (!transacted && IConnectCenterService.Stub.getDefaultImpl() != null) {
                        IConnectCenterService.Stub.getDefaultImpl().reportBusinessInfo(businessId, businessInfo, callback);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * A null observer goes across as a null binder, so the service gets whatever
             * ConnectCenterObserver.Stub.asInterface makes of a null binder.
             */
            public void setCallbackObserver(ConnectCenterObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterService");
                    IBinder iBinder;
                    if (observer != null) {
                        iBinder = observer.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean transacted = this.mRemote.transact(6, data, reply, 0);
                    if (!transacted && IConnectCenterService.Stub.getDefaultImpl() != null) {
                        IConnectCenterService.Stub.getDefaultImpl().setCallbackObserver(observer);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * One-way like checkAndBindDevice: a null reply Parcel and flag 1, and only the data
             * Parcel is obtained and recycled.
             */
            public void unbindDevice(String deviceId, CallbackResult callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterService");
                    parcel.writeString(deviceId);
                    IBinder iBinder;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    parcel.writeStrongBinder(iBinder);
                    boolean transacted = this.mRemote.transact(3, parcel, (Parcel)null, 1);
                    if (!transacted && IConnectCenterService.Stub.getDefaultImpl() != null) {
                        IConnectCenterService.Stub.getDefaultImpl().unbindDevice(deviceId, callback);
                        return;
                    }
                    return;
                } finally {
                    parcel.recycle();
                }
            }
            
            /**
             * Writes the string, the map and the binder in the order case 9 reads them. The call
             * waits for the reply so that exceptions from the service reach the caller.
             */
            public void updateDeviceExt(String deviceId, Map deviceExt, CallbackResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterService");
                    data.writeString(deviceId);
                    data.writeMap(deviceExt);
                    IBinder iBinder;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean transacted = this.mRemote.transact(9, data, reply, 0);
                    if (!transacted && IConnectCenterService.Stub.getDefaultImpl() != null) {
                        IConnectCenterService.Stub.getDefaultImpl().updateDeviceExt(deviceId, deviceExt, callback);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * The two maps must stay in this order, info before ext, because case 10 reads them
             * positionally into deviceInfo and then deviceExt.
             */
            public void updateDeviceInfo(String deviceId, Map deviceInfo, Map deviceExt, CallbackResult callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterService");
                    data.writeString(deviceId);
                    data.writeMap(deviceInfo);
                    data.writeMap(deviceExt);
                    IBinder iBinder;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean transacted = this.mRemote.transact(10, data, reply, 0);
                    if (!transacted && IConnectCenterService.Stub.getDefaultImpl() != null) {
                        IConnectCenterService.Stub.getDefaultImpl().updateDeviceInfo(deviceId, deviceInfo, deviceExt, callback);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
    
    /**
     * No-op implementation that can be passed to setDefaultImpl. Void methods do nothing, string
     * results are null and the int result is 0. asBinder returns null, so this object cannot
     * itself be sent across binder.
     */
    class Default implements IConnectCenterService {
        public IBinder asBinder() {
            return null;
        }
        
        public void checkAndBindDevice(String deviceId, CallbackResult callback) throws RemoteException {}
        
        public String checkDeviceBound(List<String> brandList) throws RemoteException {
            return null;
        }
        
        public String getBoundDeviceByType(String deviceType) throws RemoteException {
            return null;
        }
        
        public int getIfSupportConnectCenter() throws RemoteException {
            return 0;
        }
        
        public void notifyDeviceEvent(String deviceEvent, CallbackResult callback) throws RemoteException {}
        
        public void reportBusinessInfo(String businessId, String businessInfo, CallbackResult callback) throws RemoteException {}
        
        public void setCallbackObserver(ConnectCenterObserver observer) throws RemoteException {}
        
        public void unbindDevice(String deviceId, CallbackResult callback) throws RemoteException {}

        @Override
        public void updateDeviceExt(String deviceId, Map deviceExt, CallbackResult callback) throws RemoteException {

        }

        @Override
        public void updateDeviceInfo(String deviceId, Map deviceInfo, Map deviceExt, CallbackResult callback) throws RemoteException {

        }
    }
}
