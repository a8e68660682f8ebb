/*
 * Binder interface for the shortcut center service that queries, adds, removes and clears shortcut
 * functions, each keyed by a shortcut key and a function key. The client gets an IShortcutCenter
 * from Stub.asInterface. In another process this is a Proxy that packs the arguments into a Parcel
 * and sends it under a transaction code. On the service side, Stub.onTransact reads the arguments
 * in the same order, calls the implementation and writes the boolean back as an int. Both sides
 * must agree on the descriptor string, the transaction codes and the argument order.
 */
package com.vivo.shortcut.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns the service's boolean answer and throws RemoteException if the binder call
 * fails.
 */
public interface IShortcutCenter extends IInterface {

  boolean addShortcutFunction(String shortcutKey, String functionKey, String activityName,
      String version) throws RemoteException;

  boolean clearShortcutFunction(String shortcutKey, String functionKey) throws RemoteException;

  boolean hasShortcutFunction(String shortcutKey, String functionKey) throws RemoteException;

  boolean removeShortcutFunction(String shortcutKey, String functionKey) throws RemoteException;

  /**
   * Service-side base: a subclass implements the four methods, and onTransact routes incoming
   * calls to them.
   */
  abstract class Stub extends Binder implements IShortcutCenter {
    /**
     * A null binder gives null. A binder in the same process returns its local object, so calls
     * skip parceling. Otherwise calls go through a Proxy.
     */
    public static IShortcutCenter asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      // This descriptor must match the token the Proxy writes and the one onTransact enforces.
      IInterface iin = obj.queryLocalInterface("com.vivo.shortcutcenter.sdk.IShortcutCenter");
      if ((iin != null) && ((iin instanceof IShortcutCenter))) {
        return (IShortcutCenter) iin;
      }
      return new Proxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        // Answers the framework's descriptor query.
        case INTERFACE_TRANSACTION:
          reply.writeString("com.vivo.shortcutcenter.sdk.IShortcutCenter");
          return true;
        case TRANSACTION_hasShortcutFunction:
          // Rejects a call whose interface token differs. The strings are then read in the exact
          // order the Proxy wrote them.
          data.enforceInterface("com.vivo.shortcutcenter.sdk.IShortcutCenter");
          boolean res = hasShortcutFunction(data.readString(), data.readString());
          reply.writeNoException();
          // The boolean goes out as 1 or 0, and the Proxy treats any non-zero int as true.
          reply.writeInt(res ? 1 : 0);
          return true;
        case TRANSACTION_addShortcutFunction:
          data.enforceInterface("com.vivo.shortcutcenter.sdk.IShortcutCenter");
          // Reads in the order shortcutKey, functionKey, activityName, version, matching the
          // Proxy's addShortcutFunction.
          res = addShortcutFunction(data.readString(), data.readString(), data.readString(),
              data.readString());
          reply.writeNoException();
          reply.writeInt(res ? 1 : 0);
          return true;
        case TRANSACTION_removeShortcutFunction:
          data.enforceInterface("com.vivo.shortcutcenter.sdk.IShortcutCenter");
          res = removeShortcutFunction(data.readString(), data.readString());
          reply.writeNoException();
          reply.writeInt(res ? 1 : 0);
          return true;
        case TRANSACTION_clearShortcutFunction:
          data.enforceInterface("com.vivo.shortcutcenter.sdk.IShortcutCenter");
          res = clearShortcutFunction(data.readString(), data.readString());
          reply.writeNoException();
          reply.writeInt(res ? 1 : 0);
          return true;
      }
      // Unknown codes fall back to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IShortcutCenter {
      private IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public boolean hasShortcutFunction(String shortcutKey, String functionKey)
          throws RemoteException {
        // Parcels come from a shared pool and are recycled in finally, even when transact or
        // readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.shortcutcenter.sdk.IShortcutCenter");
          data.writeString(shortcutKey);
          data.writeString(functionKey);
          // Flags 0 makes a blocking call that returns only after the service has written its
          // reply.
          this.remote.transact(TRANSACTION_hasShortcutFunction, data, reply, 0);
          // Rethrows any exception the service wrote to the reply. On success it reads past the
          // no-exception marker before the int.
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean addShortcutFunction(String shortcutKey, String functionKey,
          String activityName,
          String version) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.shortcutcenter.sdk.IShortcutCenter");
          data.writeString(shortcutKey);
          data.writeString(functionKey);
          data.writeString(activityName);
          data.writeString(version);
          this.remote.transact(TRANSACTION_addShortcutFunction, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean removeShortcutFunction(String shortcutKey, String functionKey)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.shortcutcenter.sdk.IShortcutCenter");
          data.writeString(shortcutKey);
          data.writeString(functionKey);
          this.remote.transact(TRANSACTION_removeShortcutFunction, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean clearShortcutFunction(String shortcutKey, String functionKey)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.shortcutcenter.sdk.IShortcutCenter");
          data.writeString(shortcutKey);
          data.writeString(functionKey);
          this.remote.transact(TRANSACTION_clearShortcutFunction, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }

    /**
     * Codes start at 1, which is IBinder.FIRST_CALL_TRANSACTION. Changing a value breaks calls
     * between builds that disagree on it.
     */
    static final int TRANSACTION_hasShortcutFunction = 1;
    static final int TRANSACTION_addShortcutFunction = 2;
    static final int TRANSACTION_removeShortcutFunction = 3;
    static final int TRANSACTION_clearShortcutFunction = 4;
  }
}
