/*
 * Carries device and service change notifications across a binder connection to an observer
 * object. Stub is the receiving side: onTransact maps each integer code to one method and reads
 * the arguments from the incoming Parcel in the order Proxy wrote them. For parcelable and
 * string-list arguments, Stub writes the value back into the reply after the call, and Proxy
 * copies it into the caller's object. asInterface decides which side a caller gets, and a
 * process-wide default implementation, settable once, receives calls whose transaction the remote
 * binder reports as unhandled. Default does nothing and has no binder.
 */
package com.vivo.connbase.connectcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connbase.connectcenter.bean.BoundDeviceInfo;
import com.vivo.connbase.connectcenter.bean.DeviceInfo;
import com.vivo.connbase.connectcenter.bean.DeviceSwitch;
import com.vivo.connbase.connectcenter.bean.SwitchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method throws RemoteException because a call made through Proxy crosses a process boundary
 * and can fail in transport. The receiving code runs in a Stub subclass.
 */
public interface IConnCoworkObserver
  extends IInterface
{
  public abstract void onAuthorizationChange(String deviceId, int authorization)
    throws RemoteException;
  
  /**
   * boundDeviceInfo may be null; it then travels as a single 0 marker with no body. On return,
   * Proxy refreshes a non-null object from the reply.
   */
  public abstract void onBoundDeviceChanged(BoundDeviceInfo boundDeviceInfo)
    throws RemoteException;
  
  /**
   * The list is sent, and on return its contents are replaced in place with the list the receiver
   * writes back.
   */
  public abstract void onDeviceOrderChange(List<String> deviceOrder)
    throws RemoteException;
  
  public abstract void onDevicePropertyChange(String deviceId, String property)
    throws RemoteException;
  
  public abstract void onDeviceStateChanged(DeviceInfo deviceInfo)
    throws RemoteException;
  
  public abstract void onDeviceSwitchChange(String deviceId, DeviceSwitch deviceSwitch)
    throws RemoteException;
  
  public abstract void onServiceResIdChange(String service, int resId)
    throws RemoteException;
  
  public abstract void onServiceSwitchStateChanged(List<SwitchInfo> switchInfos)
    throws RemoteException;
  
  public abstract void onSupportServiceChanged(String deviceId, String service, int state)
    throws RemoteException;
  
  /**
   * Subclass this and implement the nine callbacks to receive them. The constructor registers the
   * object under the descriptor, so same-process callers reach it directly without parceling.
   */
  public static abstract class Stub
    extends Binder
    implements IConnCoworkObserver
  {
    private static final String DESCRIPTOR = "com.vivo.connbase.connectcenter.IConnCoworkObserver";
    /**
     * Stub.onTransact and Proxy both rely on these codes, and both ends of a connection must agree
     * on each pair. Changing a value on one side only sends calls to the wrong method or to the
     * unhandled path.
     */
    static final int TRANSACTION_onAuthorizationChange = 6;
    static final int TRANSACTION_onBoundDeviceChanged = 3;
    static final int TRANSACTION_onDeviceOrderChange = 7;
    static final int TRANSACTION_onDevicePropertyChange = 5;
    static final int TRANSACTION_onDeviceStateChanged = 1;
    static final int TRANSACTION_onDeviceSwitchChange = 8;
    static final int TRANSACTION_onServiceResIdChange = 9;
    static final int TRANSACTION_onServiceSwitchStateChanged = 2;
    static final int TRANSACTION_onSupportServiceChanged = 4;
    
    public Stub()
    {
      // Registering here is what lets queryLocalInterface in asInterface find this object when the
      // binder is local.
      attachInterface(this, "com.vivo.connbase.connectcenter.IConnCoworkObserver");
    }
    
    /**
     * Returns null for a null binder, the Stub itself when it lives in this process, and otherwise
     * a new Proxy on every call.
     */
    public static IConnCoworkObserver asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.vivo.connbase.connectcenter.IConnCoworkObserver");
      // A local match means calls become plain Java calls, so parcelable arguments are shared by
      // reference, not copied.
      if ((iin != null) && ((iin instanceof IConnCoworkObserver))) {
        return (IConnCoworkObserver)iin;
      }
      return new Proxy(binder);
    }
    
    public static IConnCoworkObserver getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * This is one-shot: once a default is stored, any later call throws, even with null. Passing
     * null while none is set returns false and stores nothing.
     */
    public static boolean setDefaultImpl(IConnCoworkObserver impl)
    {
      if (Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null)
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
     * Unpacks one incoming call, invokes the matching method on this object, then writes the
     * success marker and any returned data into reply.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // These start as null so that a 0 presence marker passes null to the method, not an object
      // from an earlier case.
      ArrayList<String> deviceOrder = null;
      BoundDeviceInfo boundDeviceInfo = null;
      DeviceInfo deviceInfo = null;
      DeviceSwitch deviceSwitch = null;
      // INTERFACE_TRANSACTION: reply with the interface descriptor
      if (code == 1598968902)
      {
        reply.writeString("com.vivo.connbase.connectcenter.IConnCoworkObserver");
        return true;
      }
      // The descriptor check above sits before this switch, so it is answered without
      // enforceInterface.
      switch (code)
      {
      default: 
        // Unknown codes go to Binder.onTransact, which returns false for codes it does not handle.
        // The calling Proxy then falls back to the default implementation.
        return super.onTransact(code, data, reply, flags);
      case 9: 
        // enforceInterface checks the token that Proxy wrote with writeInterfaceToken and throws
        // on mismatch, so it must come before any argument is read.
        data.enforceInterface("com.vivo.connbase.connectcenter.IConnCoworkObserver");
        onServiceResIdChange(data.readString(), data.readInt());
        reply.writeNoException();
        return true;
      case 8: 
        data.enforceInterface("com.vivo.connbase.connectcenter.IConnCoworkObserver");
        String deviceId = data.readString();
        // A nonzero int means a DeviceSwitch body follows. Proxy writes 1 and then the fields for
        // a non-null switch, or just 0 for null, so deviceSwitch stays null.
        if (data.readInt() != 0) {
          deviceSwitch = DeviceSwitch.CREATOR.createFromParcel(data);
        }
        onDeviceSwitchChange(deviceId, deviceSwitch);
        reply.writeNoException();
        // The object is written back with flag 1, which marks it as a return value, so changes
        // made by the implementation reach the caller. A null argument is answered with a bare 0.
        if (deviceSwitch != null)
        {
          reply.writeInt(1);
          deviceSwitch.writeToParcel(reply, 1);
          return true;
        }
        reply.writeInt(0);
        return true;
      case 7: 
        data.enforceInterface("com.vivo.connbase.connectcenter.IConnCoworkObserver");
        deviceOrder = data.createStringArrayList();
        onDeviceOrderChange(deviceOrder);
        reply.writeNoException();
        // The list, including any edits the implementation made, is echoed back for
        // Proxy.readStringList.
        reply.writeStringList(deviceOrder);
        return true;
      case 6: 
        data.enforceInterface("com.vivo.connbase.connectcenter.IConnCoworkObserver");
        onAuthorizationChange(data.readString(), data.readInt());
        reply.writeNoException();
        return true;
      case 5: 
        data.enforceInterface("com.vivo.connbase.connectcenter.IConnCoworkObserver");
        onDevicePropertyChange(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case 4: 
        data.enforceInterface("com.vivo.connbase.connectcenter.IConnCoworkObserver");
        onSupportServiceChanged(data.readString(), data.readString(), data.readInt());
        reply.writeNoException();
        return true;
      case 3: 
        data.enforceInterface("com.vivo.connbase.connectcenter.IConnCoworkObserver");
        if (data.readInt() != 0) {
          boundDeviceInfo = BoundDeviceInfo.CREATOR.createFromParcel(data);
        }
        onBoundDeviceChanged(boundDeviceInfo);
        reply.writeNoException();
        if (boundDeviceInfo != null)
        {
          reply.writeInt(1);
          boundDeviceInfo.writeToParcel(reply, 1);
          return true;
        }
        reply.writeInt(0);
        return true;
      case 2: 
        data.enforceInterface("com.vivo.connbase.connectcenter.IConnCoworkObserver");
        // The typed list is rebuilt from the parcel and is not written back, so changes to it stay
        // on this side.
        onServiceSwitchStateChanged(data.createTypedArrayList(SwitchInfo.CREATOR));
        reply.writeNoException();
        return true;
      case 1: 
        data.enforceInterface("com.vivo.connbase.connectcenter.IConnCoworkObserver");
        // info starts from the null held in deviceInfo, so a 0 marker gives onDeviceStateChanged a
        // null argument.
        DeviceInfo info = deviceInfo;
        if (data.readInt() != 0) {
          info = DeviceInfo.CREATOR.createFromParcel(data);
        }
        onDeviceStateChanged(info);
        reply.writeNoException();
        if (info != null)
        {
          reply.writeInt(1);
          info.writeToParcel(reply, 1);
          return true;
        }
        reply.writeInt(0);
        return true;
      }
    }
    
    /**
     * Sending side for a binder that lives in another process. Each method marshals its arguments
     * under the descriptor token, performs a blocking transact, and then reads the reply.
     */
    private static class Proxy
      implements IConnCoworkObserver
    {
      /**
       * Shared by every Proxy and set through Stub.setDefaultImpl. It is used only when transact
       * returns false.
       */
      public static IConnCoworkObserver sDefaultImpl;
      /**
       * The remote binder that every call goes through. asBinder returns it, so callers compare or
       * link against the remote object, not the proxy.
       */
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.vivo.connbase.connectcenter.IConnCoworkObserver";
      }
      
      public void onAuthorizationChange(String deviceId, int authorization)
        throws RemoteException
      {
        // Both parcels come from the platform pool. The finally block returns them on every path,
        // including the default-implementation return and thrown exceptions.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkObserver");
          data.writeString(deviceId);
          data.writeInt(authorization);
          // Flag 0 makes this a two-way call that blocks until the remote onTransact finishes. The
          // default implementation runs only if the remote reports the code unhandled and a
          // default has been set.
          if ((!mRemote.transact(6, data, reply, 0)) && (IConnCoworkObserver.Stub.getDefaultImpl() != null))
          {
            IConnCoworkObserver.Stub.getDefaultImpl().onAuthorizationChange(deviceId, authorization);
            return;
          }
          // readException must be read first: it rethrows any exception the remote wrote in place
          // of writeNoException before other reply data is consumed.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onBoundDeviceChanged(BoundDeviceInfo boundDeviceInfo)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkObserver");
          // Same presence-marker scheme as the Stub reads: 1 followed by the object's fields, or a
          // lone 0 for null.
          if (boundDeviceInfo != null)
          {
            data.writeInt(1);
            // Flag 0 here, unlike the 1 Stub uses, marks a plain argument, not a return value.
            boundDeviceInfo.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          if ((!mRemote.transact(3, data, reply, 0)) && (IConnCoworkObserver.Stub.getDefaultImpl() != null))
          {
            IConnCoworkObserver.Stub.getDefaultImpl().onBoundDeviceChanged(boundDeviceInfo);
            return;
          }
          reply.readException();
          // The reply carries its own marker. A nonzero marker means the receiver echoed the
          // object, and readFromParcel overwrites the caller's instance in place.
          if (reply.readInt() != 0) {
            boundDeviceInfo.readFromParcel(reply);
          }
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onDeviceOrderChange(List<String> deviceOrder)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkObserver");
          // writeStringList accepts a null list and encodes it as absent, which Stub reads back as
          // createStringArrayList returning null.
          data.writeStringList(deviceOrder);
          if ((!mRemote.transact(7, data, reply, 0)) && (IConnCoworkObserver.Stub.getDefaultImpl() != null))
          {
            IConnCoworkObserver.Stub.getDefaultImpl().onDeviceOrderChange(deviceOrder);
            return;
          }
          reply.readException();
          // Replaces the contents of the caller's list with the list the receiver echoed, so the
          // caller sees any reordering made on the other side.
          reply.readStringList(deviceOrder);
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onDevicePropertyChange(String deviceId, String property)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkObserver");
          data.writeString(deviceId);
          data.writeString(property);
          if ((!mRemote.transact(5, data, reply, 0)) && (IConnCoworkObserver.Stub.getDefaultImpl() != null))
          {
            IConnCoworkObserver.Stub.getDefaultImpl().onDevicePropertyChange(deviceId, property);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onDeviceStateChanged(DeviceInfo deviceInfo)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkObserver");
          if (deviceInfo != null)
          {
            data.writeInt(1);
            deviceInfo.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          if ((!mRemote.transact(1, data, reply, 0)) && (IConnCoworkObserver.Stub.getDefaultImpl() != null))
          {
            IConnCoworkObserver.Stub.getDefaultImpl().onDeviceStateChanged(deviceInfo);
            return;
          }
          reply.readException();
          if (reply.readInt() != 0) {
            // As with the other parcelable callbacks, the caller's DeviceInfo is updated in place
            // from the reply, not replaced.
            deviceInfo.readFromParcel(reply);
          }
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onDeviceSwitchChange(String deviceId, DeviceSwitch deviceSwitch)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkObserver");
          // The argument order here, the id string then the marker and switch, must match the
          // reads in case 8 of onTransact exactly.
          data.writeString(deviceId);
          if (deviceSwitch != null)
          {
            data.writeInt(1);
            deviceSwitch.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          if ((!mRemote.transact(8, data, reply, 0)) && (IConnCoworkObserver.Stub.getDefaultImpl() != null))
          {
            IConnCoworkObserver.Stub.getDefaultImpl().onDeviceSwitchChange(deviceId, deviceSwitch);
            return;
          }
          reply.readException();
          if (reply.readInt() != 0) {
            deviceSwitch.readFromParcel(reply);
          }
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onServiceResIdChange(String service, int resId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkObserver");
          data.writeString(service);
          data.writeInt(resId);
          if ((!mRemote.transact(9, data, reply, 0)) && (IConnCoworkObserver.Stub.getDefaultImpl() != null))
          {
            IConnCoworkObserver.Stub.getDefaultImpl().onServiceResIdChange(service, resId);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onServiceSwitchStateChanged(List<SwitchInfo> switchInfos)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkObserver");
          // Each element is written with its own presence marker, so null entries survive the trip
          // and come back as nulls from createTypedArrayList.
          data.writeTypedList(switchInfos);
          if ((!mRemote.transact(2, data, reply, 0)) && (IConnCoworkObserver.Stub.getDefaultImpl() != null))
          {
            IConnCoworkObserver.Stub.getDefaultImpl().onServiceSwitchStateChanged(switchInfos);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onSupportServiceChanged(String deviceId, String service, int state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.vivo.connbase.connectcenter.IConnCoworkObserver");
          data.writeString(deviceId);
          data.writeString(service);
          data.writeInt(state);
          if ((!mRemote.transact(4, data, reply, 0)) && (IConnCoworkObserver.Stub.getDefaultImpl() != null))
          {
            IConnCoworkObserver.Stub.getDefaultImpl().onSupportServiceChanged(deviceId, service, state);
            return;
          }
          reply.readException();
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
  
  public static class Default
    implements IConnCoworkObserver
  {
    public IBinder asBinder()
    {
      return null;
    }
    
    public void onAuthorizationChange(String deviceId, int authorization)
      throws RemoteException
    {}
    
    public void onBoundDeviceChanged(BoundDeviceInfo boundDeviceInfo)
      throws RemoteException
    {}
    
    public void onDeviceOrderChange(List<String> deviceOrder)
      throws RemoteException
    {}
    
    public void onDevicePropertyChange(String deviceId, String property)
      throws RemoteException
    {}
    
    public void onDeviceStateChanged(DeviceInfo deviceInfo)
      throws RemoteException
    {}
    
    public void onDeviceSwitchChange(String deviceId, DeviceSwitch deviceSwitch)
      throws RemoteException
    {}
    
    public void onServiceResIdChange(String service, int resId)
      throws RemoteException
    {}
    
    public void onServiceSwitchStateChanged(List<SwitchInfo> switchInfos)
      throws RemoteException
    {}
    
    public void onSupportServiceChanged(String deviceId, String service, int state)
      throws RemoteException
    {}
  }
}
