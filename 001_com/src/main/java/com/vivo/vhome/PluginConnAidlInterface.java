/*
 * Declares the plugin connection service: connect takes a type, a name, an optional Bundle and a
 * PluginConnCallBack, and registerListener and unregisterListener bind a PluginConnListener to a
 * name. The Proxy turns each call into a Parcel with transaction codes 1 (connect), 2 (register)
 * and 3 (unregister). The Stub on the service side decodes those Parcels in the same field order
 * and calls the abstract methods. Callback and listener objects cross as binders, so the service
 * can call back into the client through them. None of the three calls returns data in its reply.
 */
package com.vivo.vhome;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface PluginConnAidlInterface
  extends IInterface
{
  public abstract void connect(int type, String name, Bundle extras, PluginConnCallBack callback)
    throws RemoteException;
  
  public abstract void registerListener(String name, PluginConnListener listener)
    throws RemoteException;
  
  public abstract void unregisterListener(String name, PluginConnListener listener)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements PluginConnAidlInterface
  {
    public Stub()
    {
      // Attaching the descriptor lets asInterface return this object directly to in-process
      // callers, so their calls skip Parcel encoding entirely.
      attachInterface(this, "com.vivo.vhome.IPluginConnAidlInterface");
    }
    
    public static PluginConnAidlInterface asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // Only a binder owned by this process yields a local interface; for a binder from another
      // process the lookup returns null and a Proxy is built.
      IInterface localInterface = binder.queryLocalInterface("com.vivo.vhome.IPluginConnAidlInterface");
      if ((localInterface != null) && ((localInterface instanceof PluginConnAidlInterface))) {
        return (PluginConnAidlInterface)localInterface;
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
        reply.writeString("com.vivo.vhome.IPluginConnAidlInterface");
        return true;
      case 3: 
        data.enforceInterface("com.vivo.vhome.IPluginConnAidlInterface");
        // Unregister uses the same layout as register, a name and a listener binder, so the
        // service receives a listener for the binder passed to registerListener.
        unregisterListener(data.readString(), PluginConnListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("com.vivo.vhome.IPluginConnAidlInterface");
        registerListener(data.readString(), PluginConnListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 1: 
      {
        data.enforceInterface("com.vivo.vhome.IPluginConnAidlInterface");
        int type = data.readInt();
        String name = data.readString();
        // A nullable Bundle travels as a presence flag followed by its contents. The Proxy writes
        // 1 and then the Bundle, or only 0 for null, so a 0 flag leaves the data positioned at the
        // callback binder.
        Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        // The arguments are read in the order type, name, Bundle, callback, matching the Proxy's
        // writes. The callback binder is converted with PluginConnCallBack.Stub.asInterface, so a
        // null binder becomes a null callback.
        connect(type, name, extras, PluginConnCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
      }
    }
    
    private static class Proxy
      implements PluginConnAidlInterface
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
      public void connect(int type, String name, Bundle extras, PluginConnCallBack callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.vhome.IPluginConnAidlInterface");
          data.writeInt(type);
          data.writeString(name);
          // This presence flag lets the receiver tell a null Bundle from an empty one. Without it
          // the Stub could not know whether Bundle data follows.
          if (extras != null)
          {
            data.writeInt(1);
            // Flag 0 marks an ordinary argument write, not a return value, because the Bundle only
            // goes to the service and is not read back.
            extras.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // A null callback is sent as a null binder rather than causing a NullPointerException
          // here.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // The call blocks until connect on the service side returns, but the connection result
          // itself arrives later through the callback's onConnected or onDisconnected.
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
      public void registerListener(String name, PluginConnListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.vhome.IPluginConnAidlInterface");
          data.writeString(name);
          data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          // Transaction 2 selects registerListener in onTransact; the name and listener binder are
          // written in the order the Stub reads them.
          this.remote.transact(2, data, reply, 0);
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
      public void unregisterListener(String name, PluginConnListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.vhome.IPluginConnAidlInterface");
          data.writeString(name);
          data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          // Transaction 3 selects unregisterListener, with the same argument layout as
          // registration.
          this.remote.transact(3, data, reply, 0);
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
