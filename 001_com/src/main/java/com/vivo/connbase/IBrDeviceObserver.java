/*
 * Sends one BrDeviceInfo change notification per call to an observer in another process, and the
 * info may be null. The proxy writes a presence flag (1 or 0), then the object, sends code 1 and
 * waits for the reply. The stub reads the flag and rebuilds the object through its CREATOR only
 * when the flag is nonzero. It then calls onBrDeviceChanged and writes the object back behind
 * another flag. The proxy uses that copy to refresh the caller's instance with readFromParcel.
 * When the transaction is not handled and a default implementation exists, the proxy calls that
 * implementation directly.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.BrDeviceInfo;

public abstract interface IBrDeviceObserver
  extends IInterface
{
  public abstract void onBrDeviceChanged(BrDeviceInfo info)
    throws RemoteException;
  
  public static abstract class BrDeviceObserverStub
    extends Binder
    implements IBrDeviceObserver
  {
    public static IBrDeviceObserver asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.vivo.connbase.IBrDeviceObserver");
      if ((localInterface != null) && ((localInterface instanceof IBrDeviceObserver))) {
        return (IBrDeviceObserver)localInterface;
      }
      return new BrDeviceObserverProxy(binder);
    }
    
    public static IBrDeviceObserver getDefaultImpl()
    {
      return BrDeviceObserverStub.BrDeviceObserverProxy.sDefaultImpl;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // info stays null when the incoming flag is 0, so the implementation receives null rather
      // than an empty object.
      BrDeviceInfo info = null;
      if (code == 1598968902)
      {
        reply.writeString("com.vivo.connbase.IBrDeviceObserver");
        return true;
      }
      if (code == 1)
      {
        data.enforceInterface("com.vivo.connbase.IBrDeviceObserver");
        // The flag is read before the object because the proxy writes it first. With flag 0, no
        // object bytes follow.
        if (data.readInt() != 0) {
          info = BrDeviceInfo.CREATOR.createFromParcel(data);
        }
        onBrDeviceChanged(info);
        reply.writeNoException();
        // The object goes back after writeNoException so that changes the implementation made to
        // it reach the caller. The flag in front tells the proxy whether an object follows.
        if (info != null)
        {
          reply.writeInt(1);
          info.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }
    
    public static class BrDeviceObserverProxy
      implements IBrDeviceObserver
    {
      public static IBrDeviceObserver sDefaultImpl;
      public IBinder mRemote;
      
      public BrDeviceObserverProxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      @Override
      public void onBrDeviceChanged(BrDeviceInfo info)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IBrDeviceObserver");
          // The 1/0 flag lets the stub tell a null argument from a present one. The flag must come
          // before writeToParcel to match the stub's read order.
          if (info != null)
          {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          if ((this.mRemote.transact(1, data, reply, 0)) || (BrDeviceObserverStub.getDefaultImpl() == null))
          {
            // The reply is laid out as exception header, flag, then object. readException must
            // therefore run first, and it throws any remote exception before the object is
            // touched.
            reply.readException();
            if (reply.readInt() != 0) {
              info.readFromParcel(reply);
            }
            return;
          }
          BrDeviceObserverStub.getDefaultImpl().onBrDeviceChanged(info);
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
