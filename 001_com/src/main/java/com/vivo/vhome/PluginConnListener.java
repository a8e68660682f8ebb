/*
 * Defines the listener a client registers with the plugin connection service to receive events: an
 * int event, an optional Bundle and a PluginConnCallBack. Unlike the other interfaces here, the
 * Bundle is in-out. The Proxy sends it, the Stub passes it to onPluginEvent, and after the call
 * returns the Stub writes the possibly changed Bundle back into the reply. The Proxy then reloads
 * the caller's own Bundle from that reply, so changes made by the listener appear in the sender's
 * object once the call returns.
 */
package com.vivo.vhome;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface PluginConnListener
  extends IInterface
{
  public abstract void onPluginEvent(int event, Bundle extras, PluginConnCallBack callback)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements PluginConnListener
  {
    public static PluginConnListener asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.vivo.vhome.IPluginConnListener");
      if ((localInterface != null) && ((localInterface instanceof PluginConnListener))) {
        return (PluginConnListener)localInterface;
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
        reply.writeString("com.vivo.vhome.IPluginConnListener");
        return true;
      case 1: 
      {
        data.enforceInterface("com.vivo.vhome.IPluginConnListener");
        int event = data.readInt();
        Bundle extras;
        // A nonzero flag means Bundle data follows; 0 means the sender passed null and the next
        // item is the callback binder.
        if (data.readInt() != 0) {
          extras = Bundle.CREATOR.createFromParcel(data);
        } else {
          extras = null;
        }
        // The listener receives the Bundle object that was just unparcelled, so whatever it puts
        // into the Bundle is what gets written back below.
        onPluginEvent(event, extras, PluginConnCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        // the bundle is an in-out parameter and is written back to the caller
        if (extras != null)
        {
          reply.writeInt(1);
          // Write flag 1 marks the Bundle as a return value. The reply layout is the exception
          // marker, then a presence flag, then the Bundle, in the order the Proxy reads them.
          extras.writeToParcel(reply, 1);
          return true;
        }
        reply.writeInt(0);
        return true;
      }
      }
    }
    
    private static class Proxy
      implements PluginConnListener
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
      public void onPluginEvent(int event, Bundle extras, PluginConnCallBack callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.vhome.IPluginConnListener");
          data.writeInt(event);
          if (extras != null)
          {
            data.writeInt(1);
            extras.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          // The reply flag is 1 only when the Stub's extras were non-null, which happens only when
          // this Proxy sent a non-null Bundle, so extras is not null here. readFromParcel replaces
          // the caller's Bundle contents with the listener's version.
          if (reply.readInt() != 0) {
            extras.readFromParcel(reply);
          }
        }
        finally
        {
          // Both Parcels are recycled whether the call completes, the transaction fails or the
          // remote exception is rethrown.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
