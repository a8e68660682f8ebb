package com.vivo.vhome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Clock service: registerCallback asks for the clock data, registerCallbackForKey for the data
 * under one key, each answered through the callback; unregisterCallback takes a JSON string.
 */
public abstract interface ClockAidlInterface
  extends IInterface
{
  public abstract void unregisterCallback(String json)
    throws RemoteException;

  public abstract void registerCallback(CallBack call)
    throws RemoteException;

  public abstract void registerCallbackForKey(String key, CallBack callBack)
    throws RemoteException;

  public static abstract class Stub
    extends Binder
    implements ClockAidlInterface
  {
    private static final String DESCRIPTOR = "com.vivo.vhome.ClockAidlInterface";

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static ClockAidlInterface asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if ((localInterface != null) && ((localInterface instanceof ClockAidlInterface))) {
        return (ClockAidlInterface)localInterface;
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
        unregisterCallback(data.readString());
        reply.writeNoException();
        return true;
      case 2:
        data.enforceInterface(DESCRIPTOR);
        registerCallback(CallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 3:
        data.enforceInterface(DESCRIPTOR);
        String key = data.readString();
        registerCallbackForKey(key, CallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
    }

    private static class Proxy
      implements ClockAidlInterface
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
      public void unregisterCallback(String json)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(json);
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
      public void registerCallback(CallBack call)
        throws RemoteException
      {
        registerCallbackForKey(2, null, call);
      }

      @Override
      public void registerCallbackForKey(String key, CallBack callBack)
        throws RemoteException
      {
        registerCallbackForKey(3, key, callBack);
      }

      private void registerCallbackForKey(int code, String key, CallBack callBack)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          if (code == 3) {
            data.writeString(key);
          }
          data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
          this.remote.transact(code, data, reply, 0);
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
