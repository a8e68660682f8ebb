/*
 * Defines a Binder interface with two calls: registering an IAccountCallBack for a package name
 * and client identity, and passing an optional Intent to the service. It follows the same
 * Stub/Proxy pattern. Stub.asInterface returns the local object in the same process and a Proxy
 * otherwise. The Proxy packs the arguments into a Parcel and calls transact, and Stub.onTransact
 * unpacks them in the same order before calling the implementation. When the remote side does not
 * handle a code, the Proxy passes the call to the static default implementation if one is set.
 */
package com.evmerel.account.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ConnectServiceAIDL extends IInterface
{
  public static abstract class Stub extends Binder implements ConnectServiceAIDL
  {
    public static final String DESCRIPTOR = "com.evmerel.account.aidl.ConnectServiceAIDL";
    /**
     * These codes must match between the Proxy methods and the onTransact switch.
     */
    public static final int TRANSACTION_registerCallBack = 1;
    public static final int TRANSACTION_updateIntent = 2;

    public Stub()
    {
      attachInterface(this, "com.evmerel.account.aidl.ConnectServiceAIDL");
    }

    public static ConnectServiceAIDL asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // Within the same process the registered Stub is found here and used directly; any other
      // binder is wrapped in a new Proxy.
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (iInterface != null && iInterface instanceof ConnectServiceAIDL)
        return (ConnectServiceAIDL)iInterface;
      return new Proxy(binder);
    }

    public static ConnectServiceAIDL getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }

    /**
     * Accepts only the first non-null implementation and reports false for all later or null
     * attempts.
     */
    public static boolean setDefaultImpl(ConnectServiceAIDL impl)
    {
      if ((Proxy.sDefaultImpl == null) && (impl != null))
      {
        Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch(code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // This is IBinder.INTERFACE_TRANSACTION, answered with the descriptor so Binder can identify
      // the interface.
      case 1598968902:
        reply.writeString("com.evmerel.account.aidl.ConnectServiceAIDL");
        return true;
      case 2:
        data.enforceInterface("com.evmerel.account.aidl.ConnectServiceAIDL");
        Intent intent = null;
        // A 0 flag stands for a null Intent; any other value means Intent data follows.
        if (0 != data.readInt())
          intent = Intent.CREATOR.createFromParcel(data);
        
        updateIntent(intent);
        reply.writeNoException();
        return true;
      // The reads run packageName, then clientIdentity, then the callback binder, matching the
      // Proxy's writes; swapping the two readString calls would silently swap the two values.
      case TRANSACTION_registerCallBack:
        data.enforceInterface("com.evmerel.account.aidl.ConnectServiceAIDL");
        registerCallBack(data.readString(), data.readString(), com.evmerel.account.aidl.IAccountCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
    }

    public static class Proxy
      implements ConnectServiceAIDL
    {
      public static ConnectServiceAIDL sDefaultImpl;
      public IBinder mRemote;

      public Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      public IBinder asBinder()
      {
        return mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      /**
       * registerCallBack is declared without a throws clause, so this method catches every
       * Throwable and rethrows it with sneakyThrow, and a RemoteException reaches the caller
       * unchecked.
       */
      public void registerCallBack(String packageName, String clientIdentity, IAccountCallBack callBack)
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            data.writeString(clientIdentity);
            // A null callback is sent as a null binder.
            data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
            if (!mRemote.transact(Stub.TRANSACTION_registerCallBack, data, reply, 0) && Stub.getDefaultImpl() != null)
            {
              Stub.getDefaultImpl().registerCallBack(packageName, clientIdentity, callBack);
              return;
            }
            reply.readException();
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (Throwable thrown)
        {
          throw sneakyThrow(thrown);
        }
      }

      public void updateIntent(Intent intent)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          // A flag of 1 followed by the Intent, or 0 alone, mirrors the read in onTransact.
          if (intent != null)
          {
            data.writeInt(1);
            intent.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // The default implementation is used only when the remote reports the code as unhandled;
          // otherwise readException rethrows any exception the service wrote.
          if ( ! mRemote.transact(Stub.TRANSACTION_updateIntent, data, reply, 0) && Stub.getDefaultImpl() != null)
          {
            Stub.getDefaultImpl().updateIntent(intent);
            return;
          }
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      // Rethrows a checked exception such as RemoteException without declaring it
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
      {
        throw (T) thrown;
      }
    }
  }

  /**
   * A no-op implementation whose asBinder returns null, usable as the default implementation.
   */
  public static class Default implements ConnectServiceAIDL
  {
    public IBinder asBinder()
    {
      return null;
    }

    public void registerCallBack(String packageName, String clientIdentity, IAccountCallBack callBack)
    {
    }

    public void updateIntent(Intent intent)
    {
    }
  }

  void registerCallBack(String packageName, String clientIdentity, IAccountCallBack callBack);

  void updateIntent(Intent intent)
    throws RemoteException;
}
