/*
 * Declares the smart-remote service interface and its server-side Stub. The operations cover
 * connection state, device listing, release, generic Bundle-based request and send calls, and
 * infrared sort-info queries answered through a GetIrRemoteSortInfoCallBack. onTransact maps codes
 * 1 to 8 to those methods and reads arguments in declared order. It returns plain results in the
 * reply: booleans encoded as ints, a string list, or a nullable Bundle behind a presence flag. The
 * sort-info queries write nothing beyond the success marker, so their answers can arrive only
 * through the callback.
 */
package com.vivo.vhome;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract interface SmartRemoteAidlInterface
  extends IInterface
{
  public abstract void disconnect()
    throws RemoteException;
  
  public abstract List<String> getDeviceList()
    throws RemoteException;
  
  public abstract boolean isConnected()
    throws RemoteException;
  
  public abstract void queryIrSortInfo(String first, String second, GetIrRemoteSortInfoCallBack callback)
    throws RemoteException;
  
  public abstract void queryIrSortInfos(String[] items, GetIrRemoteSortInfoCallBack callback)
    throws RemoteException;
  
  public abstract void release()
    throws RemoteException;
  
  public abstract Bundle request(String method, Bundle extras)
    throws RemoteException;
  
  public abstract boolean send(String method, Bundle extras)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements SmartRemoteAidlInterface
  {
    public Stub()
    {
      attachInterface(this, "com.vivo.vhome.ISmartRemoteAidlInterface");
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
        reply.writeString("com.vivo.vhome.ISmartRemoteAidlInterface");
        return true;
      case 1: 
      {
        data.enforceInterface("com.vivo.vhome.ISmartRemoteAidlInterface");
        // The method is called before writeNoException, so an exception it throws skips the rest
        // of this case and is handled by the Binder framework rather than being written as a
        // success.
        boolean connected = isConnected();
        reply.writeNoException();
        // Binder has no boolean write here, so true is sent as 1 and false as 0, and the caller
        // must treat any nonzero int as true.
        reply.writeInt(connected ? 1 : 0);
        return true;
      }
      case 2: 
        data.enforceInterface("com.vivo.vhome.ISmartRemoteAidlInterface");
        disconnect();
        reply.writeNoException();
        return true;
      case 4: 
        data.enforceInterface("com.vivo.vhome.ISmartRemoteAidlInterface");
        release();
        reply.writeNoException();
        return true;
      case 3: 
      {
        data.enforceInterface("com.vivo.vhome.ISmartRemoteAidlInterface");
        List<String> devices = getDeviceList();
        reply.writeNoException();
        // writeStringList also encodes a null list, as a length of -1, so a null from
        // getDeviceList reaches the caller as null rather than an empty list.
        reply.writeStringList(devices);
        return true;
      }
      case 5: 
      {
        data.enforceInterface("com.vivo.vhome.ISmartRemoteAidlInterface");
        // The method name is read first, then the presence flag decides whether a Bundle follows.
        // An argument of null reaches request as null, not as an empty Bundle.
        Bundle result = request(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
        reply.writeNoException();
        // The result uses the same flag encoding: 1 followed by the Bundle written with
        // return-value flag 1, or only 0 when request returned null.
        if (result != null)
        {
          reply.writeInt(1);
          result.writeToParcel(reply, 1);
          return true;
        }
        reply.writeInt(0);
        return true;
      }
      case 6: 
      {
        data.enforceInterface("com.vivo.vhome.ISmartRemoteAidlInterface");
        // send reads the same name and optional Bundle layout as request, but answers only with a
        // success boolean sent as an int.
        boolean sent = send(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
        reply.writeNoException();
        reply.writeInt(sent ? 1 : 0);
        return true;
      }
      case 7: 
        data.enforceInterface("com.vivo.vhome.ISmartRemoteAidlInterface");
        // createStringArray builds a new array from a length-prefixed list of strings and gives
        // null when the sender wrote a null array.
        queryIrSortInfos(data.createStringArray(), GetIrRemoteSortInfoCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 8: 
        data.enforceInterface("com.vivo.vhome.ISmartRemoteAidlInterface");
        // The two strings are read in order as first and second, so the sender must write them in
        // the same order, followed by the callback binder.
        queryIrSortInfo(data.readString(), data.readString(), GetIrRemoteSortInfoCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
    }
  }
}
