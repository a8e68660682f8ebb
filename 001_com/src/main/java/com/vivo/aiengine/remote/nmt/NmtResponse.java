/*
 * Defines a callback contract that the request interface receives as a binder, so that results can
 * flow back across processes. onResponse carries a string and an int, and onComplete carries
 * nothing. The stub unpacks parcels in onTransact and dispatches them to the abstract methods,
 * while the proxy packs the arguments and sends them with transact. Both calls are one-way, so the
 * sender neither waits nor sees exceptions thrown by the receiver.
 */
package com.vivo.aiengine.remote.nmt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NmtResponse extends IInterface {
  void onComplete() throws RemoteException;

  void onResponse(String str, int i) throws RemoteException;

  abstract class NmtResponseStub extends Binder implements NmtResponse {
    private static final String DESCRIPTOR = "com.vivo.aiengine.remote.nmt.INmtResponse";
    static final int TRANSACTION_onComplete = 2;
    static final int TRANSACTION_onResponse = 1;

    public NmtResponseStub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static NmtResponse asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
      // A local implementation is returned unwrapped; any other binder gets a fresh proxy.
      return (queryLocalInterface == null || !(queryLocalInterface instanceof NmtResponse))
          ? new NmtResponseProxy(iBinder)
          : (NmtResponse) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2)
        throws RemoteException {
      // The platform's interface query code is answered with the descriptor before any other
      // dispatch.
      if (i != 1598968902) {
        if (i == 1) {
          parcel.enforceInterface(DESCRIPTOR);
          // Fields are read as string then int, the same order in which the proxy's onResponse
          // writes them.
          onResponse(parcel.readString(), parcel.readInt());
          return true;
        } else if (i != 2) {
          return super.onTransact(i, parcel, parcel2, i2);
        } else {
          parcel.enforceInterface(DESCRIPTOR);
          onComplete();
          return true;
        }
      } else {
        parcel2.writeString(DESCRIPTOR);
        return true;
      }
    }

    private static class NmtResponseProxy implements NmtResponse {
      private IBinder remote;

      NmtResponseProxy(IBinder iBinder) {
        this.remote = iBinder;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public void onResponse(String str, int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(NmtResponseStub.DESCRIPTOR);
          obtain.writeString(str);
          obtain.writeInt(i);
          // One-way call with no reply parcel, so returning from it does not mean the receiver has
          // handled it.
          this.remote.transact(1, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      @Override
      public void onComplete() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(NmtResponseStub.DESCRIPTOR);
          this.remote.transact(2, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      public String getInterfaceDescriptor() {
        return NmtResponseStub.DESCRIPTOR;
      }
    }
  }
}
