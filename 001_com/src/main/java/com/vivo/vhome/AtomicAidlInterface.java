package com.vivo.vhome;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote-widget service: registerListener asks for a widget's remotes and dispatchEvent runs one
 * keyed action with its extras, each answered through the GetAtomicCallBack; isReady tells whether
 * any IR device exists, isEnabled whether haptic feedback is on.
 */
public abstract interface AtomicAidlInterface
  extends IInterface
{
  public abstract void registerListener(int appWidgetId, GetAtomicCallBack callback)
    throws RemoteException;

  public abstract boolean isReady()
    throws RemoteException;

  public abstract boolean isEnabled()
    throws RemoteException;

  public abstract void dispatchEvent(String key, Bundle extras, GetAtomicCallBack callback)
    throws RemoteException;

  public static abstract class Stub
    extends Binder
    implements AtomicAidlInterface
  {
    private static final String DESCRIPTOR = "com.vivo.vhome.AtomicAidlInterface";

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static AtomicAidlInterface asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if ((localInterface != null) && ((localInterface instanceof AtomicAidlInterface))) {
        return (AtomicAidlInterface)localInterface;
      }
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // IBinder.INTERFACE_TRANSACTION
      case 1598968902:
        reply.writeString(DESCRIPTOR);
        return true;
      case 1:
        data.enforceInterface(DESCRIPTOR);
        int appWidgetId = data.readInt();
        registerListener(appWidgetId, GetAtomicCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 2:
        data.enforceInterface(DESCRIPTOR);
        boolean ready = isReady();
        reply.writeNoException();
        reply.writeInt(ready ? 1 : 0);
        return true;
      case 3:
        data.enforceInterface(DESCRIPTOR);
        boolean enabled = isEnabled();
        reply.writeNoException();
        reply.writeInt(enabled ? 1 : 0);
        return true;
      case 4:
        data.enforceInterface(DESCRIPTOR);
        String key = data.readString();
        Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        dispatchEvent(key, extras, GetAtomicCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
    }

    private static class Proxy
      implements AtomicAidlInterface
    {
      private IBinder remote;

      Proxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public void registerListener(int appWidgetId, GetAtomicCallBack callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(appWidgetId);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isReady()
        throws RemoteException
      {
        return readFlag(2);
      }

      @Override
      public boolean isEnabled()
        throws RemoteException
      {
        return readFlag(3);
      }

      private boolean readFlag(int code)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.remote.transact(code, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void dispatchEvent(String key, Bundle extras, GetAtomicCallBack callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(key);
          if (extras != null) {
            data.writeInt(1);
            extras.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.remote.transact(4, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
