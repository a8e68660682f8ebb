/*
 * Binder contract for handing a list of ScanDevice objects to a listener. The sender wraps the
 * listener's IBinder with Stub.asInterface and calls onScanResult, and the Proxy writes the list
 * as a typed list under transaction 1. The listener's Stub rebuilds the list with
 * ScanDevice.CREATOR and calls its own onScanResult. The call is two-way, so the sender waits for
 * the listener and receives any exception it reports. If transact fails, a default implementation
 * set once through setDefaultImpl takes the call.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.ScanDevice;

import java.util.List;

public interface IScanResult extends IInterface {
    void onScanResult(List<ScanDevice> devices) throws RemoteException;
    
    abstract class Stub extends Binder implements IScanResult {
        private static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IScanResult";
        
        static final int TRANSACTION_onScanResult = 1;
        
        public Stub() {
            attachInterface(this, "com.vivo.connbase.connectcenter.IScanResult");
        }
        
        /**
         * Returns null for a null binder, the local object when the listener lives in this
         * process, and otherwise a Proxy around the remote binder.
         */
        public static IScanResult asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.vivo.connbase.connectcenter.IScanResult");
            if (iInterface != null && iInterface instanceof IScanResult)
                return (IScanResult)iInterface;
            return new Proxy(binder);
        }
        
        public static IScanResult getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
        
        /**
         * Only the first non-null impl is accepted. A null impl returns false, and any call after
         * a successful one throws.
         */
        public static boolean setDefaultImpl(IScanResult impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }
        
        public IBinder asBinder() {
            return this;
        }
        
        /**
         * Code 1 is the only method call. The descriptor query answers with the token, and every
         * other code goes to Binder.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is the interface descriptor query transaction
                if (code != 1598968902)
                    return super.onTransact(code, data, reply, flags);
                reply.writeString("com.vivo.connbase.connectcenter.IScanResult");
                return true;
            }
            data.enforceInterface("com.vivo.connbase.connectcenter.IScanResult");
            // Each element is rebuilt through ScanDevice.CREATOR. A null list written by the proxy
            // comes back as null here.
            List<ScanDevice> list = data.createTypedArrayList(ScanDevice.CREATOR);
            onScanResult(list);
            reply.writeNoException();
            return true;
        }
        
        private static class Proxy implements IScanResult {
            public static IScanResult sDefaultImpl;
            
            private IBinder mRemote;
            
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }
            
            public IBinder asBinder() {
                return this.mRemote;
            }
            
            public String getInterfaceDescriptor() {
                return "com.vivo.connbase.connectcenter.IScanResult";
            }
            
            public void onScanResult(List<ScanDevice> devices) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.connbase.connectcenter.IScanResult");
                    // Writes each ScanDevice through its own writeToParcel, so the element layout
                    // has to match what ScanDevice.CREATOR reads.
                    data.writeTypedList(devices);
                    boolean transacted = this.mRemote.transact(1, data, reply, 0);
                    if (!transacted && IScanResult.Stub.getDefaultImpl() != null) {
                        IScanResult.Stub.getDefaultImpl().onScanResult(devices);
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
     * No-op listener that can serve as the default implementation. Its asBinder returns null.
     */
    class Default implements IScanResult {
        public IBinder asBinder() {
            return null;
        }
        
        public void onScanResult(List<ScanDevice> devices) throws RemoteException {}
    }
}
