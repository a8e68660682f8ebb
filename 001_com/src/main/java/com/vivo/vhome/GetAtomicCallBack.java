/*
 * Defines a callback interface that delivers one string through its callback method, in the same
 * Stub and Proxy form as the other callbacks here. A sender holding a remote binder gets a Proxy
 * from asInterface. The Proxy packs the interface token and the string into transaction 1. The
 * receiving Stub checks the token, reads the string and calls the callback method that a subclass
 * implements, then writes an empty reply.
 */
package com.vivo.vhome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface GetAtomicCallBack
  extends IInterface
{
  public abstract void callback(String result)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements GetAtomicCallBack
  {
    private static final String DESCRIPTOR = "com.vivo.vhome.IGetAtomicCallBack";
    static final int TRANSACTION_callback = 1;
    
    public Stub()
    {
      // Attaching the descriptor is what makes asInterface return this same object for callers in
      // its own process, instead of creating a Proxy around it.
      attachInterface(this, "com.vivo.vhome.IGetAtomicCallBack");
    }
    
    public static GetAtomicCallBack asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // The instanceof check guards the cast in case a local object was registered under this
      // descriptor but implements a different interface; such a binder falls through to a Proxy.
      IInterface localInterface = binder.queryLocalInterface("com.vivo.vhome.IGetAtomicCallBack");
      if ((localInterface != null) && ((localInterface instanceof GetAtomicCallBack))) {
        return (GetAtomicCallBack)localInterface;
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
        reply.writeString("com.vivo.vhome.IGetAtomicCallBack");
        return true;
      case 1: 
        data.enforceInterface("com.vivo.vhome.IGetAtomicCallBack");
        // The string read here is the one the Proxy writes right after the token. A null sent by
        // the caller reaches the callback method as null.
        callback(data.readString());
        reply.writeNoException();
        return true;
      }
    }
    
    private static class Proxy
      implements GetAtomicCallBack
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
      public void callback(String result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.vhome.IGetAtomicCallBack");
          data.writeString(result);
          // Transaction code 1 must match the case in onTransact. A different number would fall
          // through to the superclass, which does not recognise it, so the callback method would
          // not be called.
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          return;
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
