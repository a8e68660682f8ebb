/*
 * Sends one CloudDeviceInfo to an observer in another process through Binder, and the info may be
 * null. The proxy writes a presence flag (1 or 0), then the object, sends code 1 and waits. The
 * stub reads the flag and rebuilds the object through CloudDeviceInfo.CREATOR only when the flag
 * is nonzero. It then calls onCloudDeviceInfo and writes the object back behind another flag. The
 * proxy uses that copy to update the caller's instance with readFromParcel. If the remote side
 * does not handle the transaction and a default implementation is set, the proxy calls that
 * implementation instead.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.CloudDeviceInfo;

public interface ICloudDeviceObserver
  extends IInterface
{
  public abstract void onCloudDeviceInfo(CloudDeviceInfo info)
    throws RemoteException;
  
  public static abstract class CloudDeviceObserverStub
    extends Binder
    implements ICloudDeviceObserver
  {
    public static ICloudDeviceObserver getDefaultImpl()
    {
      return CloudDeviceObserverStub.CloudDeviceObserverProxy.sDefaultImpl;
    }
    
    public static ICloudDeviceObserver asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.vivo.connbase.ICloudDeviceObserver");
      if ((localInterface != null) && ((localInterface instanceof ICloudDeviceObserver))) {
        return (ICloudDeviceObserver)localInterface;
      }
      return new CloudDeviceObserverProxy(binder);
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // info stays null when the flag read below is 0, so the implementation may receive null.
      CloudDeviceInfo info = null;
      if (code == 1598968902)
      {
        reply.writeString("com.vivo.connbase.ICloudDeviceObserver");
        return true;
      }
      if (code == 1)
      {
        data.enforceInterface("com.vivo.connbase.ICloudDeviceObserver");
        // The flag comes before the object because the proxy writes them in that order. With flag
        // 0, nothing else follows in the request.
        if (data.readInt() != 0) {
          info = CloudDeviceInfo.CREATOR.createFromParcel(data);
        }
        onCloudDeviceInfo(info);
        reply.writeNoException();
        // The object is written back after the call so that the caller sees any changes the
        // implementation made. The flag tells the proxy whether to read it.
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
    
    public static class CloudDeviceObserverProxy
      implements ICloudDeviceObserver
    {
      public static ICloudDeviceObserver sDefaultImpl;
      private IBinder mRemote;
      
      public CloudDeviceObserverProxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      @Override
      public void onCloudDeviceInfo(CloudDeviceInfo info)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.ICloudDeviceObserver");
          // The 1/0 flag lets a null argument cross the boundary. Its position must match the
          // stub's readInt before createFromParcel.
          if (info != null)
          {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          if ((this.mRemote.transact(1, data, reply, 0)) || (CloudDeviceObserverStub.getDefaultImpl() == null))
          {
            // The reply holds the exception header, the flag, then the object. readException
            // throws any remote exception before the object is read.
            reply.readException();
            if (reply.readInt() != 0) {
              info.readFromParcel(reply);
            }
            return;
          }
          CloudDeviceObserverStub.getDefaultImpl().onCloudDeviceInfo(info);
          return;
        }
        finally
        {
          // Both parcels are recycled in the finally block, whether the call returns normally or
          // throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
