/*
 * Lists the classic devices that are currently connected and registers a named observer for later
 * changes, across processes through Binder. getAllConnectedBrDevice sends only the interface token
 * and reads back a typed list of BrDeviceInfo. setCallbackObserver sends the name and the
 * observer's binder. The stub turns that binder back into an IBrDeviceObserver with that
 * interface's asInterface, so the service can later call the observer in the caller's process.
 * Both proxy methods block for a reply. Each falls back to a registered default implementation
 * when the remote side does not handle the code.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.BrDeviceInfo;

import java.util.List;

/**
 * Service for classic-device data. getAllConnectedBrDevice uses code 1 and setCallbackObserver uses code 2, and
 * proxy and stub must agree on both.
 */
public abstract interface IBrDeviceService
  extends IInterface
{
  public abstract List<BrDeviceInfo> getAllConnectedBrDevice()
    throws RemoteException;
  
  public abstract void setCallbackObserver(String name, IBrDeviceObserver observer)
    throws RemoteException;
  
  public static abstract class BrDeviceServiceStub
    extends Binder
    implements IBrDeviceService
  {
    public static IBrDeviceService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.vivo.connbase.IBrDeviceService");
      if ((localInterface != null) && ((localInterface instanceof IBrDeviceService))) {
        return (IBrDeviceService)localInterface;
      }
      return new BrDeviceServiceProxy(binder);
    }
    
    public static IBrDeviceService getDefaultImpl()
    {
      return BrDeviceServiceStub.BrDeviceServiceProxy.sDefaultImpl;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // This code is answered with the descriptor string only, and no service method runs.
      if (code == 1598968902)
      {
        reply.writeString("com.vivo.connbase.IBrDeviceService");
        return true;
      }
      if (code == 1)
      {
        data.enforceInterface("com.vivo.connbase.IBrDeviceService");
        // The list is written after writeNoException with writeTypedList. It therefore sits
        // exactly where the proxy's createTypedArrayList expects it, after the exception header.
        List list = getAllConnectedBrDevice();
        reply.writeNoException();
        reply.writeTypedList(list);
        return true;
      }
      if (code == 2)
      {
        data.enforceInterface("com.vivo.connbase.IBrDeviceService");
        // The reads must follow the proxy's write order: the name string first, then the strong
        // binder. Java evaluates the arguments left to right. A null binder gives a null observer,
        // because asInterface returns null for it.
        setCallbackObserver(data.readString(), IBrDeviceObserver.BrDeviceObserverStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }
    
    public static class BrDeviceServiceProxy
      implements IBrDeviceService
    {
      public static IBrDeviceService sDefaultImpl;
      public IBinder mRemote;
      
      public BrDeviceServiceProxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      @Override
      public List<BrDeviceInfo> getAllConnectedBrDevice()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IBrDeviceService");
          // Code 1 selects the list query in the stub. The request carries nothing but the token.
          if ((this.mRemote.transact(1, data, reply, 0)) || (BrDeviceServiceStub.getDefaultImpl() == null))
          {
            reply.readException();
            // Each element is rebuilt with BrDeviceInfo.CREATOR from the reply, after
            // readException has cleared the exception header.
            List list = reply.createTypedArrayList(BrDeviceInfo.CREATOR);
            return list;
          }
          return BrDeviceServiceStub.getDefaultImpl().getAllConnectedBrDevice();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void setCallbackObserver(String name, IBrDeviceObserver observer)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IBrDeviceService");
          data.writeString(name);
          // A null observer is sent as a null binder instead of calling asBinder on null, so the
          // stub passes null to setCallbackObserver.
          IBinder binder = null;
          if (observer != null) {
            binder = observer.asBinder();
          }
          data.writeStrongBinder(binder);
          // Code 2 must match the stub's branch that reads a string and a binder. A mismatch would
          // parse the parcel as the wrong call.
          if ((this.mRemote.transact(2, data, reply, 0)) || (BrDeviceServiceStub.getDefaultImpl() == null))
          {
            reply.readException();
            return;
          }
          BrDeviceServiceStub.getDefaultImpl().setCallbackObserver(name, observer);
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
