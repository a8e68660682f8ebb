/*
 * Defines a four-method callback contract for clients of the scene service, whose registerClient
 * call receives it as a binder. The abstract stub, extended by the client, unpacks each incoming
 * parcel in onTransact and calls the matching method. The proxy, used on the sending side, packs
 * the arguments after the interface token and sends them with transact. Every call is one-way and
 * returns nothing, so the sender does not block and gets no exception thrown by the receiver.
 */
package com.vivo.aiengine.remote.scenesys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SceneClient extends IInterface {
  void onJsonResult(String str, int i) throws RemoteException;

  void onNotify(int i, int i2, String str) throws RemoteException;

  void onServiceNotReady() throws RemoteException;

  void onServiceReady() throws RemoteException;

  abstract class SceneClientStub extends Binder implements SceneClient {
    private static final String DESCRIPTOR = "com.vivo.aiengine.remote.scenesys.ISceneClient";
    /**
     * Transaction codes; onTransact and the proxy use the matching literals directly, so changing
     * a code means changing all three places.
     */
    static final int TRANSACTION_onJsonResult = 2;
    static final int TRANSACTION_onNotify = 1;
    static final int TRANSACTION_onServiceNotReady = 4;
    static final int TRANSACTION_onServiceReady = 3;

    public SceneClientStub() {
      // Registering under the descriptor is what lets asInterface hand back this object unwrapped
      // within the same process.
      attachInterface(this, DESCRIPTOR);
    }

    public static SceneClient asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
      // A local implementation is returned directly and skips parceling; otherwise the binder is
      // wrapped in a new proxy each time.
      return (queryLocalInterface == null || !(queryLocalInterface instanceof SceneClient))
          ? new SceneClientProxy(iBinder)
          : (SceneClient) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2)
        throws RemoteException {
      // The platform's interface query code is answered with the descriptor and nothing else.
      if (i != 1598968902) {
        switch (i) {
          case 1:
            parcel.enforceInterface(DESCRIPTOR);
            // onNotify reads int, int, string and onJsonResult reads string, int, mirroring the
            // proxy's write order; a mismatch on either side would misread every later field.
            onNotify(parcel.readInt(), parcel.readInt(), parcel.readString());
            return true;
          case 2:
            parcel.enforceInterface(DESCRIPTOR);
            onJsonResult(parcel.readString(), parcel.readInt());
            return true;
          case 3:
            parcel.enforceInterface(DESCRIPTOR);
            onServiceReady();
            return true;
          case 4:
            parcel.enforceInterface(DESCRIPTOR);
            onServiceNotReady();
            return true;
          default:
            // Codes outside 1 to 4 fall through to Binder's default handling.
            return super.onTransact(i, parcel, parcel2, i2);
        }
      } else {
        parcel2.writeString(DESCRIPTOR);
        return true;
      }
    }

    private static class SceneClientProxy implements SceneClient {
      private IBinder remote;

      SceneClientProxy(IBinder iBinder) {
        this.remote = iBinder;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public void onJsonResult(String str, int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(SceneClientStub.DESCRIPTOR);
          obtain.writeString(str);
          obtain.writeInt(i);
          // Code 2 dispatches to onJsonResult and code 1 to onNotify, even though onJsonResult is
          // declared first; the codes, not the order of declaration, link the two sides.
          this.remote.transact(2, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      @Override
      public void onNotify(int i, int i2, String str) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(SceneClientStub.DESCRIPTOR);
          obtain.writeInt(i);
          obtain.writeInt(i2);
          obtain.writeString(str);
          this.remote.transact(1, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      @Override
      public void onServiceNotReady() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(SceneClientStub.DESCRIPTOR);
          // onServiceNotReady uses code 4 and onServiceReady uses code 3; each sends only the
          // interface token, with no arguments.
          this.remote.transact(4, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      @Override
      public void onServiceReady() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(SceneClientStub.DESCRIPTOR);
          this.remote.transact(3, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      public String getInterfaceDescriptor() {
        return SceneClientStub.DESCRIPTOR;
      }
    }
  }
}
