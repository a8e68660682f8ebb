/*
 * Declares an interface with one call, getVersion, that returns a string, with a Stub that answers
 * it and a Proxy that asks for it. The Proxy sends only the interface token under transaction 1,
 * and the Stub replies with a success marker followed by the version string. asInterface picks the
 * local object when the binder belongs to this process and a Proxy otherwise, so callers use the
 * same method either way.
 */
package com.vivo.vhome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface VhomeAidlInterface
  extends IInterface
{
  public abstract String getVersion()
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements VhomeAidlInterface
  {
    public static VhomeAidlInterface asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.vivo.vhome.IVhomeAidlInterface");
      if ((localInterface != null) && ((localInterface instanceof VhomeAidlInterface))) {
        return (VhomeAidlInterface)localInterface;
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
        reply.writeString("com.vivo.vhome.IVhomeAidlInterface");
        return true;
      case 1: 
      {
        data.enforceInterface("com.vivo.vhome.IVhomeAidlInterface");
        // getVersion runs before anything is written to the reply, so if it throws, the reply
        // holds no success marker or version.
        String version = getVersion();
        reply.writeNoException();
        reply.writeString(version);
        return true;
      }
      }
    }
    
    private static class Proxy
      implements VhomeAidlInterface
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
      public String getVersion()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.vhome.IVhomeAidlInterface");
          // No arguments follow the token; the call blocks until the Stub has written the marker
          // and the string.
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          // The version is read only after readException, because the reply starts with the
          // exception marker; reading it first would misinterpret that marker as the string.
          String version = reply.readString();
          return version;
        }
        finally
        {
          // The finally block runs after the return value is computed, so the version string has
          // already been read out before the reply Parcel is recycled.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
