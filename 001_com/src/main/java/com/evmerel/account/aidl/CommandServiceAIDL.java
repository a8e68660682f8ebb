/*
 * Defines a Binder interface with three calls: running a named command with an optional Bundle,
 * and registering or unregistering a CommandCallBack for a package. It also holds the Stub/Proxy
 * pair that carries these calls between processes. A caller gets an instance from
 * Stub.asInterface: in the same process it gets the local Stub itself, and otherwise a Proxy that
 * writes the arguments into a Parcel and sends them with transact. On the serving side,
 * Stub.onTransact reads the Parcel in the same order and calls the abstract methods of the
 * concrete service. A static default implementation in Proxy.sDefaultImpl gets a call only when
 * the remote side does not handle its transaction code.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CommandServiceAIDL extends IInterface
{
  public static abstract class Stub extends Binder implements CommandServiceAIDL
  {
    /**
     * The Proxy writes this string as the interface token, and enforceInterface checks it, so both
     * ends must use exactly the same descriptor or the call is rejected.
     */
    public static final String DESCRIPTOR = "com.evmerel.account.aidl.CommandServiceAIDL";
    /**
     * These codes are shared by the Proxy methods and the onTransact switch; renumbering one side
     * without the other sends a call to the wrong method.
     */
    public static final int TRANSACTION_doCommand = 3;
    public static final int TRANSACTION_registerCommandCallBack = 1;
    public static final int TRANSACTION_unRegisterCommandCallBack = 2;

    public Stub()
    {
      // Registering this object under the descriptor lets queryLocalInterface in asInterface
      // return it directly within its own process, with no parceling.
      attachInterface(this, "com.evmerel.account.aidl.CommandServiceAIDL");
    }

    /**
     * A null binder gives null, and a binder whose local interface has this type is returned as it
     * is; any other binder is wrapped in a new Proxy on each call.
     */
    public static CommandServiceAIDL asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (iInterface != null && iInterface instanceof CommandServiceAIDL)
        return (CommandServiceAIDL)iInterface;
      return new Proxy(binder);
    }

    public static CommandServiceAIDL getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }

    /**
     * Only the first non-null implementation is kept; later calls, and any call with null, return
     * false and leave the slot unchanged.
     */
    public static boolean setDefaultImpl(CommandServiceAIDL impl)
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

    /**
     * Each case must read the Parcel fields in exactly the order the matching Proxy method wrote
     * them.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch(code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION; replying with the descriptor
      // lets Binder report which interface this object serves.
      case 1598968902:
       reply.writeString("com.evmerel.account.aidl.CommandServiceAIDL");
        return true;
      case 3:
       data.enforceInterface("com.evmerel.account.aidl.CommandServiceAIDL");
        String str = data.readString();
        Bundle bundle = null;
        // A leading int of 0 means the caller passed null, so bundle stays null; any other value
        // means a Bundle follows in the Parcel.
        if (0 != data.readInt())
          bundle = Bundle.CREATOR.createFromParcel(data);
         doCommand(str, bundle);
        // Marking success here lets the Proxy's readException return normally.
        reply.writeNoException();
        return true;
      case 2:
       data.enforceInterface(DESCRIPTOR);
        unRegisterCommandCallBack(data.readString());
        reply.writeNoException();
        return true;
      // This case has no body, so code 1 leaves the switch and runs the registration code below
      // it; every other code has already returned before that point.
      case 1:
      }
    data.enforceInterface(DESCRIPTOR);
      // The callback arrives as a raw binder and is turned back into a CommandCallBack through its
      // own Stub before it is passed to the implementation.
      registerCommandCallBack(data.readString(), com.evmerel.account.aidl.CommandCallBack.Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;

    }

    public static class Proxy
      implements CommandServiceAIDL
    {
      public static CommandServiceAIDL sDefaultImpl;
      public IBinder mRemote;

      public Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      public IBinder asBinder()
      {
        return mRemote;
      }

      public void doCommand(String action, Bundle bundle)
      {
        try
        {
          // Both Parcels come from the pool, and the finally block recycles them even if transact
          // or readException throws.
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(action);
            if (bundle != null)
            {
              // A flag of 1 followed by the Bundle tells onTransact to unparcel it; 0 alone stands
              // for null.
              data.writeInt(1);
              bundle.writeToParcel(data, 0);
            }
            else
            {
              data.writeInt(0);
            }
            // transact returns false when the remote did not handle the code, and only then, if a
            // default implementation is set, does the call go to it; otherwise readException
            // rethrows any exception the remote wrote.
            if ( ! mRemote.transact(Stub.TRANSACTION_doCommand, data, reply, 0) && Stub.getDefaultImpl() != null)
            {
              Stub.getDefaultImpl().doCommand(action, bundle);
            }
            else
            {
              reply.readException();
            }
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
        }
        catch (Throwable thrown)
        {
          // doCommand here declares no exceptions, so every failure, including a checked
          // RemoteException, is rethrown as it is without being declared.
          throw sneakyThrow(thrown);
        }
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      public void registerCommandCallBack(String packageName, CommandCallBack callBack)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
           // A null callback is sent as a null binder.
           _data.writeStrongBinder(callBack == null ? null:callBack.asBinder());
          if (!mRemote.transact(Stub.TRANSACTION_registerCommandCallBack, _data, _reply, 0) && Stub.getDefaultImpl() != null)
          {
            Stub.getDefaultImpl().registerCommandCallBack(packageName, callBack);
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void unRegisterCommandCallBack(String packageName)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          if ( ! mRemote.transact(Stub.TRANSACTION_unRegisterCommandCallBack, _data, _reply, 0) && Stub.getDefaultImpl() != null)
          {
            Stub.getDefaultImpl().unRegisterCommandCallBack(packageName);
            return;
          }
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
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
   * Every method does nothing and asBinder returns null, so calls that reach an instance of this
   * class are silently dropped.
   */
  public static class Default implements CommandServiceAIDL
  {
    public IBinder asBinder()
    {
      return null;
    }

    public void doCommand(String action, Bundle bundle)
    {
    }

    public void registerCommandCallBack(String packageName, CommandCallBack callBack)
    {
    }

    public void unRegisterCommandCallBack(String packageName)
    {
    }
  }

  void doCommand(String action, Bundle bundle)
    throws RemoteException;

  void registerCommandCallBack(String packageName, CommandCallBack callBack)
    throws RemoteException;

  void unRegisterCommandCallBack(String packageName)
    throws RemoteException;
}
