/*
 * Defines a Binder IPC contract with four calls, along with the two halves that carry it between
 * processes. The abstract stub is what a service extends: it unpacks each incoming parcel in
 * onTransact and calls the matching abstract method. The private proxy is what a client gets from
 * asInterface: it packs the arguments after an interface token and sends them with transact. Both
 * sides must use the same transaction codes and the same argument order. Only sendRequest blocks
 * and returns an int; the other three calls are one-way.
 */
package com.vivo.aiengine.remote.nmt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NmtRequest extends IInterface {
  void registerCallback(NmtResponse nmtResponse) throws RemoteException;

  void unregisterCallback(NmtResponse nmtResponse) throws RemoteException;

  int sendRequest(String str, int i, String str1, NmtResponse nmtResponse, int i2)
      throws RemoteException;

  void notifyEvent(String str, String str1) throws RemoteException;
  
  abstract class NmtRequestStub extends Binder implements NmtRequest {
    /**
     * Interface token written first into every request parcel and checked by enforceInterface on
     * receipt; if proxy and stub disagree on it, the call is rejected.
     */
    private static final String DESCRIPTOR = "com.vivo.aiengine.remote.nmt.INmtRequest";
    /**
     * Transaction codes that the stub and proxy key on, though onTransact and the proxy use the
     * literal numbers rather than these names, so a change here must be made there too.
     */
    static final int TRANSACTION_notifyEvent = 4;
    static final int TRANSACTION_registerCallback = 1;
    static final int TRANSACTION_sendRequest = 3;
    static final int TRANSACTION_unregisterCallback = 2;

    public NmtRequestStub() {
      // Registering this object under the descriptor lets asInterface, when called in the same
      // process, return it directly instead of wrapping it.
      attachInterface(this, DESCRIPTOR);
    }

    public static NmtRequest asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
      // A local implementation is returned as is, so in-process calls skip parceling entirely; any
      // other binder is wrapped in a new proxy on every call.
      return (queryLocalInterface == null || !(queryLocalInterface instanceof NmtRequest))
          ? new NmtRequestProxy(iBinder)
          : (NmtRequest) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2)
        throws RemoteException {
      // This code is the platform's interface query (IBinder.INTERFACE_TRANSACTION); it is
      // answered with the descriptor and reads nothing from the request.
      if (i != 1598968902) {
        switch (i) {
          case 1:
            parcel.enforceInterface(DESCRIPTOR);
            // For a remote binder a new response proxy is built on each call, so code that pairs
            // registerCallback with unregisterCallback has to compare asBinder() values rather
            // than the wrapper objects.
            registerCallback(NmtResponse.NmtResponseStub.asInterface(parcel.readStrongBinder()));
            return true;
          case 2:
            parcel.enforceInterface(DESCRIPTOR);
            unregisterCallback(NmtResponse.NmtResponseStub.asInterface(parcel.readStrongBinder()));
            return true;
          case 3:
            parcel.enforceInterface(DESCRIPTOR);
            // Arguments are read in the proxy's write order (string, int, string, binder, int);
            // changing one side alone shifts every later field.
            int sendRequest =
                sendRequest(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    NmtResponse.NmtResponseStub.asInterface(parcel.readStrongBinder()),
                    parcel.readInt());
            // The status is written before the result so that the proxy's readException can run
            // before its readInt.
            parcel2.writeNoException();
            parcel2.writeInt(sendRequest);
            return true;
          case 4:
            parcel.enforceInterface(DESCRIPTOR);
            notifyEvent(parcel.readString(), parcel.readString());
            return true;
          default:
            // Unknown codes go to Binder, which handles its own standard codes and returns false
            // for the rest.
            return super.onTransact(i, parcel, parcel2, i2);
        }
      } else {
        parcel2.writeString(DESCRIPTOR);
        return true;
      }
    }

    private static class NmtRequestProxy implements NmtRequest {
      private IBinder remote;

      NmtRequestProxy(IBinder iBinder) {
        this.remote = iBinder;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public void registerCallback(NmtResponse nmtResponse) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(NmtRequestStub.DESCRIPTOR);
          IBinder iBinder = null;
          if (nmtResponse != null) {
            iBinder = nmtResponse.asBinder();
          }
          obtain.writeStrongBinder(iBinder);
          // Flag 1 is FLAG_ONEWAY: no reply parcel is used, the call returns without waiting, and
          // exceptions thrown by the service are not passed back.
          this.remote.transact(1, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      @Override
      public void unregisterCallback(NmtResponse nmtResponse) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(NmtRequestStub.DESCRIPTOR);
          IBinder iBinder = null;
          if (nmtResponse != null) {
            iBinder = nmtResponse.asBinder();
          }
          obtain.writeStrongBinder(iBinder);
          this.remote.transact(2, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      @Override
      public int sendRequest(
          String str, int i, String str2, NmtResponse nmtResponse, int i2) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(NmtRequestStub.DESCRIPTOR);
          obtain.writeString(str);
          obtain.writeInt(i);
          obtain.writeString(str2);
          obtain.writeStrongBinder(nmtResponse != null ? nmtResponse.asBinder() : null);
          obtain.writeInt(i2);
          // Flag 0 makes this call block until the reply fills obtain2; readException rethrows any
          // exception the service reported before the int is read.
          this.remote.transact(3, obtain, obtain2, 0);
          obtain2.readException();
          return obtain2.readInt();
        } finally {
          // Both parcels are returned to the pool whether the call succeeds or throws.
          obtain2.recycle();
          obtain.recycle();
        }
      }

      @Override
      public void notifyEvent(String str, String str2) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(NmtRequestStub.DESCRIPTOR);
          obtain.writeString(str);
          obtain.writeString(str2);
          this.remote.transact(4, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      public String getInterfaceDescriptor() {
        return NmtRequestStub.DESCRIPTOR;
      }
    }
  }
}
