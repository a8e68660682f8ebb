package com.vivo.vhome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the clock service: the service hands its result to onResult as a JSON string.
 * Oneway, so the service does not wait for the callback to return.
 */
public abstract interface CallBack
  extends IInterface
{
  public abstract void onResult(String result)
    throws RemoteException;

  public static abstract class Stub
    extends Binder
    implements CallBack
  {
    private static final String DESCRIPTOR = "com.vivo.vhome.CallBack";

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static CallBack asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if ((localInterface != null) && ((localInterface instanceof CallBack))) {
        return (CallBack)localInterface;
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
        onResult(data.readString());
        return true;
      }
    }

    private static class Proxy
      implements CallBack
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
      public void onResult(String result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(result);
          this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          data.recycle();
        }
      }
    }
  }
}
