/*
 * Reports payload events to a callback in another process through Binder. Two of the callbacks
 * pass two strings each. onFileReceived also passes an optional ParcelFileDescriptor. Each proxy
 * method writes the interface token and its arguments and sends its code. The stub's onTransact
 * checks the token, reads the arguments in the same order and calls the matching method. The two
 * blocking calls read the reply's exception header. The file call sends no reply parcel, so the
 * proxy gets nothing back to read. When a transaction is not handled and a default implementation
 * is registered, the proxy calls it.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * Payload callback. Transaction codes are: onPayloadReceived 1, onPayloadTransferUpdate 2,
 * onFileReceived 3. Only onFileReceived is one-way, and the other two block for a reply.
 */
public abstract interface IPayloadCallback
  extends IInterface
{
  public abstract void onFileReceived(String first, String second, ParcelFileDescriptor descriptor)
    throws RemoteException;
  
  public abstract void onPayloadReceived(String first, String second)
    throws RemoteException;
  
  public abstract void onPayloadTransferUpdate(String first, String second)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IPayloadCallback
  {
    public static IPayloadCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.vivo.connbase.IPayloadCallback");
      if ((localInterface != null) && ((localInterface instanceof IPayloadCallback))) {
        return (IPayloadCallback)localInterface;
      }
      return new PayloadCallbackProxy(binder);
    }
    
    public static IPayloadCallback getDefaultImpl()
    {
      return Stub.PayloadCallbackProxy.sDefaultImpl;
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
      // This code is answered with the descriptor string only, before any case runs.
      if (code == 1598968902)
      {
        reply.writeString("com.vivo.connbase.IPayloadCallback");
        return true;
      }
      // descriptor stays null unless the flag read in case 3 is nonzero, so onFileReceived may
      // receive null.
      ParcelFileDescriptor descriptor = null;
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      case 3: 
        data.enforceInterface("com.vivo.connbase.IPayloadCallback");
        String first = data.readString();
        String second = data.readString();
        // The flag is read after both strings and before the descriptor, matching the proxy's
        // write order. With flag 0, no descriptor data follows.
        if (data.readInt() != 0) {
          descriptor = ParcelFileDescriptor.CREATOR.createFromParcel(data);
        }
        // one-way call: no reply is written
        onFileReceived(first, second, descriptor);
        return true;
      case 2: 
        data.enforceInterface("com.vivo.connbase.IPayloadCallback");
        // The two readString calls run left to right, so they fill first and second in the order
        // the proxy wrote them.
        onPayloadTransferUpdate(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case 1: 
        data.enforceInterface("com.vivo.connbase.IPayloadCallback");
        onPayloadReceived(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      }
    }
    
    public static class PayloadCallbackProxy
      implements IPayloadCallback
    {
      public static IPayloadCallback sDefaultImpl;
      public IBinder mRemote;
      
      public PayloadCallbackProxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      @Override
      public void onFileReceived(String first, String second, ParcelFileDescriptor descriptor)
        throws RemoteException
      {
        // Only the data parcel is obtained because this call passes null as the reply and never
        // reads one back.
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IPayloadCallback");
          data.writeString(first);
          data.writeString(second);
          // The 1/0 flag marks whether a descriptor follows, which lets a null descriptor be sent.
          if (descriptor != null)
          {
            data.writeInt(1);
            descriptor.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Flag 1 makes transact return without waiting for the callee. That is why there is no
          // readException here. A false return with a default implementation set falls through to
          // the local call.
          if ((this.mRemote.transact(3, data, null, 1)) || (Stub.getDefaultImpl() == null)) {
            return;
          }
          Stub.getDefaultImpl().onFileReceived(first, second, descriptor);
        }
        finally
        {
          // Only data is recycled, because no reply parcel exists in this method.
          data.recycle();
        }
      }
      
      @Override
      public void onPayloadReceived(String first, String second)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IPayloadCallback");
          data.writeString(first);
          data.writeString(second);
          // Flags 0 make this call wait for the stub's reply. readException then rethrows any
          // exception the callee recorded.
          if ((this.mRemote.transact(1, data, reply, 0)) || (Stub.getDefaultImpl() == null))
          {
            reply.readException();
            return;
          }
          Stub.getDefaultImpl().onPayloadReceived(first, second);
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void onPayloadTransferUpdate(String first, String second)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IPayloadCallback");
          data.writeString(first);
          data.writeString(second);
          if ((this.mRemote.transact(2, data, reply, 0)) || (Stub.getDefaultImpl() == null))
          {
            reply.readException();
            return;
          }
          Stub.getDefaultImpl().onPayloadTransferUpdate(first, second);
          return;
        }
        finally
        {
          // Both parcels are recycled in the finally block, on return or on exception.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
