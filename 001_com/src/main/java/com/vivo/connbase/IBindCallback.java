/*
 * Carries a single string result from one process to another through Binder for a one-method
 * callback. asInterface turns a binder into an IBindCallback: a same-process object is returned
 * directly, and anything else is wrapped in BindCallbackProxy. The proxy writes the interface
 * token and the string into a parcel and sends code 1. The stub's onTransact checks the token,
 * reads the string back and calls onBindResult. If the remote side does not handle the transaction
 * and a default implementation is registered, the proxy calls that implementation instead.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBindCallback
  extends IInterface
{
  public abstract void onBindResult(String result)
    throws RemoteException;
  
  public static abstract class BindCallbackStub
    extends Binder
    implements IBindCallback
  {
    public static IBindCallback getDefaultImpl()
    {
      return BindCallbackStub.BindCallbackProxy.sDefaultImpl;
    }
    
    /**
     * A null binder gives null. The instanceof check lets a caller in the same process use the
     * object directly, with no parceling.
     */
    public static IBindCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.vivo.connbase.IBindCallback");
      if ((localInterface != null) && ((localInterface instanceof IBindCallback))) {
        return (IBindCallback)localInterface;
      }
      return new BindCallbackProxy(binder);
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
      // This code is answered with the descriptor string only, and no callback runs.
      if (code == 1598968902)
      {
        reply.writeString("com.vivo.connbase.IBindCallback");
        return true;
      }
      if (code == 1)
      {
        // enforceInterface rejects a parcel whose token does not match the descriptor, so the
        // string is read only from a caller of this interface.
        data.enforceInterface("com.vivo.connbase.IBindCallback");
        onBindResult(data.readString());
        reply.writeNoException();
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }
    
    public static class BindCallbackProxy
      implements IBindCallback
    {
      public static IBindCallback sDefaultImpl;
      public IBinder mRemote;
      
      public BindCallbackProxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      @Override
      public void onBindResult(String result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IBindCallback");
          data.writeString(result);
          // transact returns false when the remote side did not handle the code. The call moves to
          // the default implementation only in that case, and only if one is set. Otherwise
          // readException rethrows any exception the stub recorded.
          if ((this.mRemote.transact(1, data, reply, 0)) || (BindCallbackStub.getDefaultImpl() == null))
          {
            reply.readException();
            return;
          }
          BindCallbackStub.getDefaultImpl().onBindResult(result);
          return;
        }
        finally
        {
          // The finally block returns both parcels to the pool even when transact or readException
          // throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
