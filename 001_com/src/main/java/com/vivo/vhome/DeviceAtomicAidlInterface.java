/*
 * Declares a Binder service interface whose five operations run, query and update atomic items and
 * take a DeviceAtomicCallBack, plus a server-side Stub that unpacks incoming calls. A caller sends
 * a Parcel tagged with transaction codes 1 to 5, which select queryAtomic, queryAtomicWithParam,
 * executeAtomic, updateAtomic and updateAtomicPair. For each code the Stub checks the interface
 * token, reads the arguments in the order they were written and calls the abstract method a
 * subclass supplies. It then writes only an empty success marker, so any result has to reach the
 * caller through the callback binder.
 */
package com.vivo.vhome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface DeviceAtomicAidlInterface
  extends IInterface
{
  public abstract void executeAtomic(String name, String param, DeviceAtomicCallBack callback)
    throws RemoteException;
  
  public abstract void queryAtomic(String query, DeviceAtomicCallBack callback)
    throws RemoteException;
  
  public abstract void queryAtomicWithParam(String query, String param, DeviceAtomicCallBack callback)
    throws RemoteException;
  
  public abstract void updateAtomic(long id, DeviceAtomicCallBack callback)
    throws RemoteException;
  
  public abstract void updateAtomicPair(long firstId, long secondId, DeviceAtomicCallBack callback)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements DeviceAtomicAidlInterface
  {
    public Stub()
    {
      // Registering this object under the descriptor lets queryLocalInterface on the same binder,
      // inside this process, return the object itself instead of a proxy.
      attachInterface(this, "com.vivo.vhome.IDeviceAtomicAidlInterface");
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
        reply.writeString("com.vivo.vhome.IDeviceAtomicAidlInterface");
        return true;
      case 5: 
        // enforceInterface checks the token at the front of the Parcel against this descriptor and
        // throws a SecurityException if they differ, so a Parcel built for another interface is
        // rejected before any argument is read.
        data.enforceInterface("com.vivo.vhome.IDeviceAtomicAidlInterface");
        // Java evaluates arguments left to right, so the first readLong becomes firstId and the
        // second secondId, and the callback binder must follow them. A sender that writes the ids
        // in the other order silently swaps them, and a null binder becomes a null callback.
        updateAtomicPair(data.readLong(), data.readLong(), DeviceAtomicCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 4: 
        data.enforceInterface("com.vivo.vhome.IDeviceAtomicAidlInterface");
        updateAtomic(data.readLong(), DeviceAtomicCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 3: 
        data.enforceInterface("com.vivo.vhome.IDeviceAtomicAidlInterface");
        executeAtomic(data.readString(), data.readString(), DeviceAtomicCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("com.vivo.vhome.IDeviceAtomicAidlInterface");
        queryAtomicWithParam(data.readString(), data.readString(), DeviceAtomicCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 1: 
        data.enforceInterface("com.vivo.vhome.IDeviceAtomicAidlInterface");
        queryAtomic(data.readString(), DeviceAtomicCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
    }
  }
}
