/*
 * Binder IPC interface with one call, onResult, which carries a result code and an optional
 * Bundle. Stub is the receiving side. Its asInterface returns the local object when the binder
 * lives in this process, otherwise a Proxy that marshals the call across. Proxy writes the
 * interface token, the string, and then a 0/1 flag followed by the Bundle when present. onTransact
 * reads these in the same order, so both sides must change together.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface CommandCallBack extends IInterface {
   public abstract void onResult(String resultCode, Bundle bundle) throws RemoteException;

   public static abstract class Stub extends Binder implements CommandCallBack {
       private static final String DESCRIPTOR = "com.evmerel.account.aidl.CommandCallBack";
       /**
        * Transaction code 1, the value used by both onTransact and Proxy.onResult.
        */
       static final int TRANSACTION_onResult = 1;

       public Stub() {
           this.attachInterface(this, DESCRIPTOR);
       }

       public static CommandCallBack asInterface(IBinder obj) {
           if(obj == null) {
               return null;
           } else {
               IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
               // A local interface means the caller and the implementation share a process, so
               // calls skip marshalling entirely.
               return iin != null && iin instanceof CommandCallBack?(CommandCallBack)iin:new CommandCallBack.Stub.Proxy(obj);
           }
       }

       public IBinder asBinder() {
           return this;
       }

       public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
           switch(code) {
           case 1:
               data.enforceInterface(DESCRIPTOR);
               String _arg0 = data.readString();
               Bundle _arg1;
               // A nonzero int marks a Bundle following in the parcel, and zero means null was
               // sent.
               if(0 != data.readInt()) {
                   _arg1 = Bundle.CREATOR.createFromParcel(data);
               } else {
                   _arg1 = null;
               }

               this.onResult(_arg0, _arg1);
               reply.writeNoException();
               return true;
           // This code matches IBinder.INTERFACE_TRANSACTION and is answered with the descriptor
           // so callers can check the interface.
           case 1598968902:
               reply.writeString(DESCRIPTOR);
               return true;
           default:
               return super.onTransact(code, data, reply, flags);
           }
       }

       private static class Proxy implements CommandCallBack {
           private IBinder mRemote;

           Proxy(IBinder remote) {
               this.mRemote = remote;
           }

           public IBinder asBinder() {
               return this.mRemote;
           }

           public String getInterfaceDescriptor() {
               return "com.evmerel.account.aidl.CommandCallBack";
           }

           public void onResult(String resultCode, Bundle extras) throws RemoteException {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();

               try {
                   _data.writeInterfaceToken("com.evmerel.account.aidl.CommandCallBack");
                   _data.writeString(resultCode);
                   if(extras != null) {
                       _data.writeInt(1);
                       extras.writeToParcel(_data, 0);
                   } else {
                       _data.writeInt(0);
                   }

                   // Flag 0 makes the call wait for the reply, so readException rethrows any
                   // exception the remote side reported.
                   this.mRemote.transact(1, _data, _reply, 0);
                   _reply.readException();
               } finally {
                   // Both parcels are recycled even when transact or readException throws.
                   _reply.recycle();
                   _data.recycle();
               }

           }
       }
   }
}
