/*
 * Defines a seven-call Binder contract for a scene service, together with its stub and proxy.
 * registerClient carries a SceneClient callback binder, a string and an int to the service. The
 * other calls set options, report events, or read status and configuration. The stub unpacks each
 * parcel in onTransact and dispatches it to the abstract methods, and the proxy packs the
 * arguments after the interface token and calls transact with the same code. queryStatus and
 * getConfig block for a reply carrying a status and then a result; the other five calls are
 * one-way and return at once.
 */
package com.vivo.aiengine.remote.scenesys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SceneService extends IInterface {
  void registerClient(SceneClient sceneClient, String str, int i) throws RemoteException;

  void setOption(String str, int i) throws RemoteException;

  int queryStatus(String str, int i, String str2, String str3) throws RemoteException;

  String getConfig(String str, String str2) throws RemoteException;

  void reportEventWithData(int i, int i2, String str, String str2, int i3) throws RemoteException;

  void reportEventWithCode(int i, int i2, String str, int i3) throws RemoteException;

  void reportEvent(int i, int i2, String str) throws RemoteException;

  abstract class SceneServiceStub extends Binder implements SceneService {
    /**
     * Token written at the head of every request and checked by enforceInterface before any
     * argument is read.
     */
    private static final String DESCRIPTOR = "com.vivo.aiengine.remote.scenesys.ISceneService";
    /**
     * Transaction codes, one per method; the stub and proxy use the same numbers as literals, so
     * the three places must stay in step.
     */
    static final int TRANSACTION_getConfig = 4;
    static final int TRANSACTION_queryStatus = 3;
    static final int TRANSACTION_registerClient = 1;
    static final int TRANSACTION_reportEvent = 7;
    static final int TRANSACTION_reportEventWithCode = 6;
    static final int TRANSACTION_reportEventWithData = 5;
    static final int TRANSACTION_setOption = 2;

    public SceneServiceStub() {
      // Attaching under the descriptor lets asInterface return this object directly to callers in
      // the same process.
      attachInterface(this, DESCRIPTOR);
    }

    public static SceneService asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
      // A local implementation is used directly; any other binder is wrapped in a new proxy.
      return (queryLocalInterface == null || !(queryLocalInterface instanceof SceneService))
          ? new SceneServiceProxy(iBinder)
          : (SceneService) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2)
        throws RemoteException {
      // The platform's interface query code is answered with the descriptor before any method
      // dispatch.
      if (i != 1598968902) {
        switch (i) {
          case 1:
            parcel.enforceInterface(DESCRIPTOR);
            // The callback binder is read first, then the string and the int, matching the proxy's
            // registerClient; a null binder reaches the implementation as null, because
            // asInterface returns null for it.
            registerClient(
                SceneClient.SceneClientStub.asInterface(parcel.readStrongBinder()),
                parcel.readString(),
                parcel.readInt());
            return true;
          case 2:
            parcel.enforceInterface(DESCRIPTOR);
            setOption(parcel.readString(), parcel.readInt());
            return true;
          case 3:
            parcel.enforceInterface(DESCRIPTOR);
            int queryStatus =
                queryStatus(
                    parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString());
            // writeNoException comes before the result so that the proxy can call readException
            // and then readInt.
            parcel2.writeNoException();
            parcel2.writeInt(queryStatus);
            return true;
          case 4:
            parcel.enforceInterface(DESCRIPTOR);
            String config = getConfig(parcel.readString(), parcel.readString());
            parcel2.writeNoException();
            // A null config is written as a null string and comes back as null from the proxy's
            // readString.
            parcel2.writeString(config);
            return true;
          case 5:
            parcel.enforceInterface(DESCRIPTOR);
            // Read order is int, int, string, string, int; the three report calls share a leading
            // int, int, string layout and differ only in the fields that follow it.
            reportEventWithData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt());
            return true;
          case 6:
            parcel.enforceInterface(DESCRIPTOR);
            // reportEventWithCode reads int, int, string, int, and reportEvent below reads only
            // int, int, string.
            reportEventWithCode(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt());
            return true;
          case 7:
            parcel.enforceInterface(DESCRIPTOR);
            reportEvent(parcel.readInt(), parcel.readInt(), parcel.readString());
            return true;
          default:
            // Unknown codes go to Binder, which returns false for codes it does not handle.
            return super.onTransact(i, parcel, parcel2, i2);
        }
      } else {
        parcel2.writeString(DESCRIPTOR);
        return true;
      }
    }

    private static class SceneServiceProxy implements SceneService {
      private IBinder remote;

      SceneServiceProxy(IBinder iBinder) {
        this.remote = iBinder;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public void registerClient(SceneClient sceneClient, String str, int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(SceneServiceStub.DESCRIPTOR);
          // A null callback is sent as a null binder rather than causing an exception here.
          IBinder iBinder = null;
          if (sceneClient != null) {
            iBinder = sceneClient.asBinder();
          }
          obtain.writeStrongBinder(iBinder);
          obtain.writeString(str);
          obtain.writeInt(i);
          // One-way call: no reply parcel is used and the proxy returns without waiting for the
          // service.
          this.remote.transact(1, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      @Override
      public void setOption(String str, int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(SceneServiceStub.DESCRIPTOR);
          obtain.writeString(str);
          obtain.writeInt(i);
          this.remote.transact(2, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      @Override
      public int queryStatus(String str, int i, String str2, String str3) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(SceneServiceStub.DESCRIPTOR);
          obtain.writeString(str);
          obtain.writeInt(i);
          obtain.writeString(str2);
          obtain.writeString(str3);
          // Flag 0 blocks until the reply arrives; readException rethrows any exception the
          // service reported before the int is read.
          this.remote.transact(3, obtain, obtain2, 0);
          obtain2.readException();
          return obtain2.readInt();
        } finally {
          // The reply and request parcels are recycled even when transact or readException throws.
          obtain2.recycle();
          obtain.recycle();
        }
      }

      @Override
      public String getConfig(String str, String str2) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(SceneServiceStub.DESCRIPTOR);
          obtain.writeString(str);
          obtain.writeString(str2);
          this.remote.transact(4, obtain, obtain2, 0);
          obtain2.readException();
          // The string is read after the status, the same order in which the stub writes it.
          return obtain2.readString();
        } finally {
          obtain2.recycle();
          obtain.recycle();
        }
      }

      @Override
      public void reportEventWithData(int i, int i2, String str, String str2, int i3)
          throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(SceneServiceStub.DESCRIPTOR);
          obtain.writeInt(i);
          obtain.writeInt(i2);
          obtain.writeString(str);
          obtain.writeString(str2);
          obtain.writeInt(i3);
          // Each report call is one-way, so the caller does not wait for the service and a failure
          // inside the service is not reported back.
          this.remote.transact(5, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      @Override
      public void reportEventWithCode(int i, int i2, String str, int i3) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(SceneServiceStub.DESCRIPTOR);
          obtain.writeInt(i);
          obtain.writeInt(i2);
          obtain.writeString(str);
          obtain.writeInt(i3);
          this.remote.transact(6, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      @Override
      public void reportEvent(int i, int i2, String str) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
          obtain.writeInterfaceToken(SceneServiceStub.DESCRIPTOR);
          obtain.writeInt(i);
          obtain.writeInt(i2);
          obtain.writeString(str);
          this.remote.transact(7, obtain, (Parcel) null, 1);
        } finally {
          obtain.recycle();
        }
      }

      public String getInterfaceDescriptor() {
        return SceneServiceStub.DESCRIPTOR;
      }
    }
  }
}
