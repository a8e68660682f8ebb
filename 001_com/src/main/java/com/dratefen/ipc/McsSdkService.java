/*
 * Binder interface with one call that carries a Bundle between processes. asInterface gives
 * callers either the local stub or a proxy. The proxy marshals the Bundle into a Parcel and sends
 * it, and onTransact on the stub side unpacks it and calls dispatch. Both sides must agree on
 * DESCRIPTOR, the transaction code and the presence flag.
 */
package com.dratefen.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {
   void dispatch(Bundle bundle) throws RemoteException;

   abstract class McsSdkServiceStub extends Binder implements McsSdkService {
      private static final String DESCRIPTOR = "com.dratefen.aidl.IMcsSdkService";
      static final int TRANSACTION_dispatch = 1;

      public static McsSdkService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the stub itself is returned with no marshalling; otherwise calls
            // go through a proxy.
            return (iInterface == null || !(iInterface instanceof McsSdkService) ? new McsSdkServiceProxy(binder) : (McsSdkService) iInterface);
         }
      }

      @Override
      public boolean onTransact(int code, Parcel request, Parcel reply, int flag) throws RemoteException {
         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_dispatch:
               // Checks the interface token written by the proxy before reading anything else.
               request.enforceInterface(DESCRIPTOR);
               // A zero flag means the sender passed null.
               Bundle bundle = request.readInt() != 0 ? Bundle.CREATOR.createFromParcel(request) : null;
               this.dispatch(bundle);
               reply.writeNoException();
               return true;
         }
         // Unknown codes fall back to Binder's default handling.
         return super.onTransact(code, request, reply, flag);
      }

      private static class McsSdkServiceProxy implements McsSdkService {
         public static McsSdkService DEFAULT_IMPL;
         private IBinder remote;

         McsSdkServiceProxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }

         @Override
         public void dispatch(Bundle bundle) throws RemoteException {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               request.writeInterfaceToken(DESCRIPTOR);
               // The flag written here is read by onTransact's readInt check.
               if (bundle != null) {
                  request.writeInt(1);
                  bundle.writeToParcel(request, 0);
               } else {
                  request.writeInt(0);
               }

               // Flags 0 makes the call synchronous. A false result is sent to a default
               // implementation if one is set; otherwise readException rethrows any error reported
               // by the remote side.
               if (!this.remote.transact(TRANSACTION_dispatch, request, reply, 0) && getDefaultImpl() != null) {
                  getDefaultImpl().dispatch(bundle);
               } else {
                  reply.readException();
               }
            } finally {
               // Both pooled parcels are returned even if the transaction throws.
               reply.recycle();
               request.recycle();
            }
         }
      }

      public static McsSdkService getDefaultImpl() {
         return McsSdkServiceProxy.DEFAULT_IMPL;
      }
   }
}
