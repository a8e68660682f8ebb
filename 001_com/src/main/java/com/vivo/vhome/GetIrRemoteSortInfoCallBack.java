/*
 * Defines the callback through which infrared-remote sort information comes back as a status int
 * and a string, with a Stub for the receiver and a Proxy for the sender. The two sides agree on
 * one layout: the interface token, then the int, then the string, sent under transaction 1.
 * asInterface returns the local object when the binder lives in this process and wraps any other
 * binder in a Proxy.
 */
package com.vivo.vhome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface GetIrRemoteSortInfoCallBack
  extends IInterface
{
  public abstract void onSortInfo(int code, String info)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements GetIrRemoteSortInfoCallBack
  {
    public static GetIrRemoteSortInfoCallBack asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.vivo.vhome.IGetIrRemoteSortInfoCallBack");
      if ((localInterface != null) && ((localInterface instanceof GetIrRemoteSortInfoCallBack))) {
        return (GetIrRemoteSortInfoCallBack)localInterface;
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
        reply.writeString("com.vivo.vhome.IGetIrRemoteSortInfoCallBack");
        return true;
      case 1: 
        data.enforceInterface("com.vivo.vhome.IGetIrRemoteSortInfoCallBack");
        // The int has to be read before the string because the Proxy writes them in that order.
        // Swapping the reads would interpret the string's length prefix as the code.
        onSortInfo(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      }
    }
    
    private static class Proxy
      implements GetIrRemoteSortInfoCallBack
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
      public void onSortInfo(int code, String info)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.vhome.IGetIrRemoteSortInfoCallBack");
          data.writeInt(code);
          data.writeString(info);
          // The call blocks until the receiver returns. An exception thrown by the receiver's
          // onSortInfo is written into the reply and rethrown by readException on the next line.
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // The reply is recycled before data, and both are recycled on every exit path.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
