/*
 * Delivers a single string pairing result to a callback in another process through Binder.
 * asInterface returns a same-process object directly and wraps any other binder in
 * PairingCallbackProxy. The proxy writes the interface token and the string, sends code 1 and
 * waits for the reply. The stub checks the token, reads the string and calls onPairingResult. If
 * the remote side does not handle the code and a default implementation is registered, the proxy
 * calls that implementation instead.
 */
package com.vivo.connbase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPairingCallback
  extends IInterface
{
  public abstract void onPairingResult(String result)
    throws RemoteException;
  
  public static abstract class PairingCallbackStub
    extends Binder
    implements IPairingCallback
  {
    public static IPairingCallback getDefaultImpl()
    {
      return PairingCallbackStub.PairingCallbackProxy.sDefaultImpl;
    }
    
    /**
     * A null binder yields null, and a local IPairingCallback is returned as is, without a proxy.
     */
    public static IPairingCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.vivo.connbase.IPairingCallback");
      if ((localInterface != null) && ((localInterface instanceof IPairingCallback))) {
        return (IPairingCallback)localInterface;
      }
      return new PairingCallbackProxy(binder);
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
      // This code is answered with the descriptor string only, and onPairingResult is not called.
      if (code == 1598968902)
      {
        reply.writeString("com.vivo.connbase.IPairingCallback");
        return true;
      }
      if (code == 1)
      {
        // The token check comes before the read, so a parcel for another interface fails there
        // instead of being parsed as a result.
        data.enforceInterface("com.vivo.connbase.IPairingCallback");
        onPairingResult(data.readString());
        reply.writeNoException();
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }
    
    public static class PairingCallbackProxy
      implements IPairingCallback
    {
      public static IPairingCallback sDefaultImpl;
      private IBinder mRemote;
      
      public PairingCallbackProxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      @Override
      public void onPairingResult(String result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.IPairingCallback");
          data.writeString(result);
          // The default implementation is used only when transact returns false and one is set.
          // Otherwise readException surfaces any exception the stub recorded.
          if ((this.mRemote.transact(1, data, reply, 0)) || (PairingCallbackStub.getDefaultImpl() == null))
          {
            reply.readException();
            return;
          }
          PairingCallbackStub.getDefaultImpl().onPairingResult(result);
          return;
        }
        finally
        {
          // The finally block recycles both parcels whichever path returns or throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
