/*
 * Defines a Binder IPC contract for device queries, listener registration and event reporting,
 * together with its server-side dispatcher and client-side proxy. A caller gets an instance
 * through Stub.asInterface, which returns the local object in the same process or wraps a remote
 * binder in Proxy2. Each Proxy2 method writes the interface token and its arguments into a Parcel,
 * sends it under a fixed transaction code, and reads the result back. Stub.onTransact reads the
 * same fields in the same order, calls the abstract method and writes the reply, so codes and
 * field order on both sides must stay in step.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface ConnectCenterObserver extends IInterface {
    /**
     * buildSummary and joinNames act as in-out calls: the callee may change the list, and Proxy2
     * copies the returned contents back into the caller's list, whereas joinAddresses only sends
     * its list.
     */
    String buildSummary(List<String> list) throws RemoteException;
    
    String getAlias(String key) throws RemoteException;
    
    List<String> getDeviceList() throws RemoteException;
    
    String getDeviceName(String key) throws RemoteException;
    
    int getScore(String first, String second) throws RemoteException;
    
    String getVersion() throws RemoteException;
    
    String joinAddresses(List<String> list) throws RemoteException;
    
    String joinNames(List<String> list) throws RemoteException;
    
    List<String> queryDevices(String filter) throws RemoteException;
    
    List<String> queryDevicesBy(String first, String second) throws RemoteException;
    
    void registerCallback(CallbackResult callbackResult) throws RemoteException;
    
    void registerListener(ScanResult2 scanResult2) throws RemoteException;
    
    void registerResultCallback(String key, ServiceCallback serviceCallback) throws RemoteException;
    
    void reportEvent(int eventType, String eventData) throws RemoteException;
    
    /**
     * Server-side base: a concrete subclass supplies the interface methods, and incoming
     * transactions reach them through onTransact.
     */
    public static abstract class Stub extends Binder implements ConnectCenterObserver {
        /**
         * Proxy2 writes this as the interface token, and enforceInterface checks it on each
         * numbered case. Proxy2 spells out the same string literally, so a change here must be
         * made there too, or every call fails the token check.
         */
        private static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IConnectCenterObserver";
        
        /**
         * Returns null for a null binder. queryLocalInterface yields an object only when a Binder
         * in this process has registered under DESCRIPTOR, and then calls go straight to it with
         * no parceling; any other binder, including one from another process, is wrapped in a new
         * Proxy2.
         */
        public static ConnectCenterObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object that does not implement ConnectCenterObserver is treated like a
            // remote one and wrapped.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ConnectCenterObserver)) {
                return new Proxy2(binder);
            }
            return (ConnectCenterObserver) queryLocalInterface;
        }
        
        /**
         * Returns the fallback that each Proxy2 method uses when transact reports the code as
         * unhandled; it is null until something assigns Proxy2.sDefaultImpl.
         */
        public static ConnectCenterObserver getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
        
        /**
         * For each code, reads the fields in exactly the order Proxy2 wrote them and calls the
         * matching method. It then writes writeNoException followed by any result, the layout
         * Proxy2 expects when it calls readException before reading the result. Returning true
         * tells the caller's transact that the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case 1:
                    // Throws if the parcel's interface token is not DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(descriptor);
                    ArrayList<String> summaryArgs = data.createStringArrayList();
                    String buildSummary = buildSummary(summaryArgs);
                    reply.writeNoException();
                    reply.writeString(buildSummary);
                    // The list is written back after the result because the implementation may
                    // have modified it; Proxy2.buildSummary reads the string first and then
                    // refills the caller's list from this data.
                    reply.writeStringList(summaryArgs);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    // Java evaluates arguments left to right, so the int is read before the
                    // string, matching the write order in Proxy2.reportEvent.
                    reportEvent(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    // The binder the client wrote is turned back into a ScanResult2 by that type's
                    // own stub, so the implementation can call the listener later across
                    // processes.
                    registerListener(ScanResult2.ScanResultStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    registerCallback(CallbackResult.CallbackResultStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    // Code 5 carries nothing beyond the token; the list returned by the
                    // implementation is written as-is.
                    List<String> deviceList = getDeviceList();
                    reply.writeNoException();
                    reply.writeStringList(deviceList);
                    return true;
                case 6:
                    data.enforceInterface(descriptor);
                    ArrayList<String> joinNamesArgs = data.createStringArrayList();
                    String joinNames = joinNames(joinNamesArgs);
                    reply.writeNoException();
                    reply.writeString(joinNames);
                    reply.writeStringList(joinNamesArgs);
                    return true;
                case 7:
                    data.enforceInterface(descriptor);
                    List<String> queryDevices = queryDevices(data.readString());
                    reply.writeNoException();
                    reply.writeStringList(queryDevices);
                    return true;
                case 8:
                    data.enforceInterface(descriptor);
                    // Both strings are read in argument order, so first and second keep their
                    // meaning only while Proxy2 writes them in that same order.
                    List<String> queryDevicesBy = queryDevicesBy(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeStringList(queryDevicesBy);
                    return true;
                case 9:
                    data.enforceInterface(descriptor);
                    int score = getScore(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(score);
                    return true;
                case 10:
                    data.enforceInterface(descriptor);
                    String deviceName = getDeviceName(data.readString());
                    reply.writeNoException();
                    reply.writeString(deviceName);
                    return true;
                case 11:
                    data.enforceInterface(descriptor);
                    String alias = getAlias(data.readString());
                    reply.writeNoException();
                    reply.writeString(alias);
                    return true;
                case 12:
                    data.enforceInterface(descriptor);
                    // Unlike codes 1 and 6, the list is not written back, so changes the
                    // implementation makes to it never reach the caller.
                    String joinAddresses = joinAddresses(data.createStringArrayList());
                    reply.writeNoException();
                    reply.writeString(joinAddresses);
                    return true;
                case 13:
                    data.enforceInterface(descriptor);
                    // The key is read before the callback binder, mirroring the order in which
                    // Proxy2.registerResultCallback writes them.
                    registerResultCallback(data.readString(), ServiceCallback.ServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface(descriptor);
                    String version = getVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                case 1598968902:
                    // Interface transaction: reply with the descriptor
                    reply.writeString(descriptor);
                    return true;
                // Unrecognised codes go to Binder, which returns false for codes it does not
                // handle; Proxy2 treats a false return as the signal to try sDefaultImpl.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
        
        /**
         * Client-side implementation: each method packs its arguments into a pooled Parcel,
         * transacts with the remote binder and unpacks the reply. Both parcels are recycled in
         * finally, so they return to the pool even when an exception propagates.
         */
        public static class Proxy2 implements ConnectCenterObserver {
            /**
             * Shared by all proxies and consulted only when transact returns false; the call is
             * then repeated on this object with the original arguments, and the reply parcel is
             * ignored.
             */
            public static ConnectCenterObserver sDefaultImpl;
            /**
             * The binder that every call is sent to; asBinder also returns it, so passing this
             * proxy to another process passes the original remote object.
             */
            private IBinder mRemote;
            
            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }
            
            public IBinder asBinder() {
                return this.mRemote;
            }
            
            public String buildSummary(List<String> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    data.writeStringList(list);
                    // Flags 0 make this a two-way call that blocks until the other side replies.
                    // The reply is parsed when the code was handled or when no default
                    // implementation exists; only a false return with a default set skips to the
                    // fallback.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException rethrows any exception the remote side wrote in place of
                        // writeNoException, before the result is read.
                        reply.readException();
                        String readString = reply.readString();
                        // Replaces the caller's list contents with what the Stub wrote back; for
                        // example, a list [a, b] that the callee trims to [a] comes back as [a].
                        reply.readStringList(list);
                        return readString;
                    }
                    // The fallback receives the caller's own list, so any change it makes lands
                    // directly in that list with no parcel involved.
                    return Stub.getDefaultImpl().buildSummary(list);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public String getAlias(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    data.writeString(key);
                    if (this.mRemote.transact(11, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getAlias(key);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public List<String> getDeviceList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    if (this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Builds a new list from the reply instead of reusing storage supplied by
                        // the caller.
                        return reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getDeviceList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public String getDeviceName(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    data.writeString(key);
                    if (this.mRemote.transact(10, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getDeviceName(key);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public int getScore(String first, String second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    // first must be written before second, because onTransact reads them in that
                    // order for code 9.
                    data.writeString(first);
                    data.writeString(second);
                    if (this.mRemote.transact(9, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().getScore(first, second);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public String getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    if (this.mRemote.transact(14, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getVersion();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public String joinAddresses(List<String> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    data.writeStringList(list);
                    // The list is only sent; the reply holds just the joined string, so the
                    // caller's list stays as it was.
                    if (this.mRemote.transact(12, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().joinAddresses(list);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public String joinNames(List<String> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    data.writeStringList(list);
                    if (this.mRemote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        String readString = reply.readString();
                        // Same in-out handling as buildSummary, but under code 6 instead of 1.
                        reply.readStringList(list);
                        return readString;
                    }
                    return Stub.getDefaultImpl().joinNames(list);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public List<String> queryDevices(String filter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    data.writeString(filter);
                    if (this.mRemote.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().queryDevices(filter);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public List<String> queryDevicesBy(String first, String second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    data.writeString(first);
                    data.writeString(second);
                    if (this.mRemote.transact(8, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().queryDevicesBy(first, second);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public void registerCallback(CallbackResult callbackResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    // A null callback is sent as a null binder instead of failing here; otherwise
                    // only the callback's binder travels, and the receiving Stub rebuilds an
                    // interface for it.
                    data.writeStrongBinder(callbackResult != null ? callbackResult.asBinder() : null);
                    if (this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // Void calls still read the reply, so an exception thrown by the remote
                        // implementation reaches the caller.
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerCallback(callbackResult);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public void registerListener(ScanResult2 scanResult2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    data.writeStrongBinder(scanResult2 != null ? scanResult2.asBinder() : null);
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerListener(scanResult2);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public void registerResultCallback(String key, ServiceCallback serviceCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    // The key goes before the binder, the order onTransact reads for code 13.
                    data.writeString(key);
                    data.writeStrongBinder(serviceCallback != null ? serviceCallback.asBinder() : null);
                    if (this.mRemote.transact(13, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerResultCallback(key, serviceCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public void reportEvent(int eventType, String eventData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnectCenterObserver");
                    data.writeInt(eventType);
                    data.writeString(eventData);
                    // Code 2 carries the int before the string; swapping these writes would
                    // misalign what onTransact reads for this code.
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().reportEvent(eventType, eventData);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
