/*
 * Reports connection events to a callback in another process through Binder: a request, a result,
 * a transfer-layer switch and a disconnect. Each event carries two strings, and the disconnect
 * event also carries an int status. Each proxy method writes the interface token, then its
 * arguments in declaration order, sends its own code and waits for the reply. The stub's
 * onTransact checks the token, reads the arguments back in the same order and calls the matching
 * method. When the remote side does not handle a code and a default implementation is registered,
 * the proxy calls that implementation.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Connection state callback. Proxy and stub share fixed transaction codes: onConnectionRequest 1,
 * onConnectionResult 2, onTransferLayerSwitched 3, onDisconnect 4. Changing a code on one side
 * only would route calls to the wrong method.
 */
public interface IConnectionCallback
  extends IInterface
{
  public abstract void onConnectionRequest(String first, String second)
    throws RemoteException;
  
  public abstract void onDisconnect(String first, String second, int status)
    throws RemoteException;
  
  public abstract void onTransferLayerSwitched(String first, String second)
    throws RemoteException;
  
  public abstract void onConnectionResult(String first, String second)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IConnectionCallback
  {
    public static IConnectionCallback getDefaultImpl()
    {
      return Stub.ConnectionCallbackProxy.sDefaultImpl;
    }
    
    /**
     * Returns null for a null binder and the local object for a same-process binder, so calls
     * inside one process skip parceling.
     */
    public static IConnectionCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.vivo.connbase.IConnectionCallback");
      if ((localInterface != null) && ((localInterface instanceof IConnectionCallback))) {
        return (IConnectionCallback)localInterface;
      }
      return new ConnectionCallbackProxy(binder);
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
      // This code is answered with the descriptor string only, before the switch, and no callback
      // runs.
      if (code == 1598968902)
      {
        reply.writeString("com.vivo.connbase.IConnectionCallback");
        return true;
      }
      // In every case the token is checked before any argument is read, so a parcel meant for
      // another interface is rejected first.
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      case 1: 
        data.enforceInterface("com.vivo.connbase.IConnectionCallback");
        // Java evaluates arguments left to right, so the first readString fills the first
        // parameter. This matches the proxy, which writes first then second.
        onConnectionRequest(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("com.vivo.connbase.IConnectionCallback");
        onConnectionResult(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case 3: 
        data.enforceInterface("com.vivo.connbase.IConnectionCallback");
        onTransferLayerSwitched(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case 4: 
        data.enforceInterface("com.vivo.connbase.IConnectionCallback");
        // The status is read after both strings because onDisconnect in the proxy writes it last.
        // Reading it earlier would shift every field.
        onDisconnect(data.readString(), data.readString(), data.readInt());
        reply.writeNoException();
        return true;
      }
    }
    
    public static class ConnectionCallbackProxy
      implements IConnectionCallback
    {
      public static IConnectionCallback sDefaultImpl;
      public IBinder mRemote;
      
      public ConnectionCallbackProxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      @Override
      public void onConnectionRequest(String first, String second)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IConnectionCallback");
          data.writeString(first);
          data.writeString(second);
          // Only a false return from transact with a default implementation set leads to local
          // delegation. Otherwise readException rethrows any exception the stub wrote.
          if ((this.mRemote.transact(1, data, reply, 0)) || (Stub.getDefaultImpl() == null))
          {
            reply.readException();
            return;
          }
          Stub.getDefaultImpl().onConnectionRequest(first, second);
          return;
        }
        finally
        {
          // The parcels are recycled in the finally block, so the early returns and a thrown
          // RemoteException all release them.
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void onDisconnect(String first, String second, int status)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IConnectionCallback");
          data.writeString(first);
          data.writeString(second);
          // The int goes after the two strings, which is the order case 4 reads them in.
          data.writeInt(status);
          // Code 4 is used even though this method is declared second in the proxy. The number,
          // not the order of declaration, selects the stub case.
          if ((this.mRemote.transact(4, data, reply, 0)) || (Stub.getDefaultImpl() == null))
          {
            reply.readException();
            return;
          }
          Stub.getDefaultImpl().onDisconnect(first, second, status);
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void onTransferLayerSwitched(String first, String second)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IConnectionCallback");
          data.writeString(first);
          data.writeString(second);
          // Code 3 maps to onTransferLayerSwitched in the stub. A different number would call
          // another callback with the same two strings.
          if ((this.mRemote.transact(3, data, reply, 0)) || (Stub.getDefaultImpl() == null))
          {
            reply.readException();
            return;
          }
          Stub.getDefaultImpl().onTransferLayerSwitched(first, second);
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void onConnectionResult(String first, String second)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IConnectionCallback");
          data.writeString(first);
          data.writeString(second);
          // Code 2 selects onConnectionResult in the stub's switch. Both sides must change
          // together.
          if ((this.mRemote.transact(2, data, reply, 0)) || (Stub.getDefaultImpl() == null))
          {
            reply.readException();
            return;
          }
          Stub.getDefaultImpl().onConnectionResult(first, second);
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
