/*
 * Reports scan results to a callback in another process through Binder. A found event carries two
 * strings, and a lost event carries one string. Each proxy method writes the interface token and
 * its arguments, sends its code and waits for the reply. The stub's onTransact checks the token,
 * reads the same number of strings in the same order and calls the matching method. If the remote
 * side does not handle a code and a default implementation is registered, the proxy calls that
 * implementation instead.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Scan callback. onFound uses code 1 and onLost uses code 2, and the stub's switch must
 * keep the same mapping as the proxy.
 */
public interface IScanCallback
  extends IInterface
{
  public abstract void onFound(String first, String second)
    throws RemoteException;
  
  public abstract void onLost(String error)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IScanCallback
  {
    public static IScanCallback getDefaultImpl()
    {
      return Stub.ScanCallbackProxy.sDefaultImpl;
    }
    
    /**
     * Returns null for a null binder and the object itself when the binder is local, so only
     * cross-process binders get a ScanCallbackProxy.
     */
    public static IScanCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.vivo.connbase.IScanCallback");
      if ((localInterface != null) && ((localInterface instanceof IScanCallback))) {
        return (IScanCallback)localInterface;
      }
      return new ScanCallbackProxy(binder);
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
      // This code is answered with the descriptor string only, and neither callback runs.
      if (code == 1598968902)
      {
        reply.writeString("com.vivo.connbase.IScanCallback");
        return true;
      }
      // The order of the cases does not matter; only the code value picks the branch. An unknown
      // code goes to Binder's default handling.
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      case 2: 
        data.enforceInterface("com.vivo.connbase.IScanCallback");
        // onLost reads one string, because its proxy writes only one after the token.
        onLost(data.readString());
        reply.writeNoException();
        return true;
      case 1: 
        data.enforceInterface("com.vivo.connbase.IScanCallback");
        // Arguments are evaluated left to right, so the first readString fills first. This matches
        // the proxy's write order.
        onFound(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      }
    }
    
    public static class ScanCallbackProxy
      implements IScanCallback
    {
      public static IScanCallback sDefaultImpl;
      public IBinder mRemote;
      
      public ScanCallbackProxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      @Override
      public void onFound(String first, String second)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IScanCallback");
          data.writeString(first);
          data.writeString(second);
          // Falls back to the default implementation only when transact returns false and one is
          // set. Otherwise readException rethrows any exception from the stub.
          if ((this.mRemote.transact(1, data, reply, 0)) || (Stub.getDefaultImpl() == null))
          {
            reply.readException();
            return;
          }
          Stub.getDefaultImpl().onFound(first, second);
          return;
        }
        finally
        {
          // Both parcels go back to the pool in the finally block, even if the transaction throws.
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void onLost(String error)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IScanCallback");
          data.writeString(error);
          // Code 2 must stay paired with the stub's single-string case. Sending it as code 1 would
          // make the stub read a second string that was never written.
          if ((this.mRemote.transact(2, data, reply, 0)) || (Stub.getDefaultImpl() == null))
          {
            reply.readException();
            return;
          }
          Stub.getDefaultImpl().onLost(error);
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
