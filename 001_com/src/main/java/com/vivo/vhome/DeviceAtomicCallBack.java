/*
 * Defines a one-method callback that carries a single string result across Binder, with a Stub on
 * the receiving side and a private Proxy on the sending side. asInterface decides which path a
 * call takes. The Proxy writes the token and the string, makes transaction 1 and rethrows any
 * exception reported in the reply. The Stub's onTransact reads that layout back and calls
 * onResult.
 */
package com.vivo.vhome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface DeviceAtomicCallBack
  extends IInterface
{
  public abstract void onResult(String result)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements DeviceAtomicCallBack
  {
    public static DeviceAtomicCallBack asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // A binder created in this process returns its own object here, which avoids marshalling; a
      // binder from another process returns null and is wrapped in a Proxy.
      IInterface localInterface = binder.queryLocalInterface("com.vivo.vhome.IDeviceAtomicCallBack");
      if ((localInterface != null) && ((localInterface instanceof DeviceAtomicCallBack))) {
        return (DeviceAtomicCallBack)localInterface;
      }
      return new Proxy(binder);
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
        reply.writeString("com.vivo.vhome.IDeviceAtomicCallBack");
        return true;
      case 1: 
        data.enforceInterface("com.vivo.vhome.IDeviceAtomicCallBack");
        onResult(data.readString());
        reply.writeNoException();
        return true;
      }
    }
    
    private static class Proxy
      implements DeviceAtomicCallBack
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
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.vhome.IDeviceAtomicCallBack");
          data.writeString(result);
          // Flags 0 make this a blocking two-way call, so transact returns only after the
          // receiver's onTransact has finished, and readException can rethrow a failure recorded
          // there.
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // The Parcels go back to the pool in finally, even when transact or readException
          // throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
