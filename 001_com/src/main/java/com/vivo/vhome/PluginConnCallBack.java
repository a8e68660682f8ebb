/*
 * Defines the callback a connect request reports through: onConnected and onDisconnected each
 * carry an int code and a message string. The Proxy encodes a call as the interface token, the int
 * and the string, and sends it under code 1 for connect and code 2 for disconnect. The Stub
 * decodes that layout and calls whichever abstract method the code selects, then writes an empty
 * reply. A client implements the Stub and hands its binder to the connect call; the service
 * reaches it through a Proxy built by asInterface.
 */
package com.vivo.vhome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface PluginConnCallBack
  extends IInterface
{
  public abstract void onConnected(int code, String message)
    throws RemoteException;
  
  public abstract void onDisconnected(int code, String message)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements PluginConnCallBack
  {
    public Stub()
    {
      // Binding the descriptor to this object is what lets asInterface return the client's own
      // implementation, unwrapped, when the service runs in the same process.
      attachInterface(this, "com.vivo.vhome.IPluginConnCallBack");
    }
    
    public static PluginConnCallBack asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // A binder from another process has no local interface, so a Proxy is built around it.
      IInterface localInterface = binder.queryLocalInterface("com.vivo.vhome.IPluginConnCallBack");
      if ((localInterface != null) && ((localInterface instanceof PluginConnCallBack))) {
        return (PluginConnCallBack)localInterface;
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
        reply.writeString("com.vivo.vhome.IPluginConnCallBack");
        return true;
      // Codes are matched exactly: 1 calls onConnected and 2 calls onDisconnected. Both read the
      // int before the string, mirroring the Proxy's writes, and any other code goes to the
      // superclass handler.
      case 2: 
        data.enforceInterface("com.vivo.vhome.IPluginConnCallBack");
        onDisconnected(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case 1: 
        data.enforceInterface("com.vivo.vhome.IPluginConnCallBack");
        onConnected(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      }
    }
    
    private static class Proxy
      implements PluginConnCallBack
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
      public void onConnected(int code, String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.vhome.IPluginConnCallBack");
          data.writeInt(code);
          data.writeString(message);
          // Transaction 1 selects onConnected on the receiving side. The caller blocks until that
          // handler returns, and readException rethrows anything it threw.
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
      
      @Override
      public void onDisconnected(int code, String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.vhome.IPluginConnCallBack");
          data.writeInt(code);
          data.writeString(message);
          // Only the transaction number, 2 here, tells the receiver this is a disconnect; the
          // payload layout is the same as for onConnected.
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          // Recycling in finally returns both Parcels to the pool even when the remote side has
          // died and transact throws.
          data.recycle();
        }
      }
    }
  }
}
