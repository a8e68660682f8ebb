package com.vivo.upnpserver.aidl;
/**
 * Binder callback from the UPnP server app: the list of cast devices it has found changed.
 */
public interface JoviDeviceListListener extends android.os.IInterface
{
  /** Default implementation for JoviDeviceListListener. */
  public static class Default implements com.vivo.upnpserver.aidl.JoviDeviceListListener
  {
    @Override public void onJoviDeviceListChanged(java.util.List<com.vivo.upnpserver.aidl.JoviDeviceInfo> deviceList) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.upnpserver.aidl.JoviDeviceListListener
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.upnpserver.aidl.IJoviDeviceListListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.upnpserver.aidl.JoviDeviceListListener interface,
     * generating a proxy if needed.
     */
    public static com.vivo.upnpserver.aidl.JoviDeviceListListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.upnpserver.aidl.JoviDeviceListListener))) {
        return ((com.vivo.upnpserver.aidl.JoviDeviceListListener)iin);
      }
      return new com.vivo.upnpserver.aidl.JoviDeviceListListener.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onJoviDeviceListChanged:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.vivo.upnpserver.aidl.JoviDeviceInfo> _arg0;
          _arg0 = data.createTypedArrayList(com.vivo.upnpserver.aidl.JoviDeviceInfo.CREATOR);
          this.onJoviDeviceListChanged(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.upnpserver.aidl.JoviDeviceListListener
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onJoviDeviceListChanged(java.util.List<com.vivo.upnpserver.aidl.JoviDeviceInfo> deviceList) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(deviceList);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onJoviDeviceListChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onJoviDeviceListChanged(deviceList);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.upnpserver.aidl.JoviDeviceListListener sDefaultImpl;
    }
    static final int TRANSACTION_onJoviDeviceListChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.vivo.upnpserver.aidl.JoviDeviceListListener impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.upnpserver.aidl.JoviDeviceListListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * The stub under the name the cast screens use.
   */
  public static abstract class JoviDeviceListListenerStub extends Stub
  {
  }
  public void onJoviDeviceListChanged(java.util.List<com.vivo.upnpserver.aidl.JoviDeviceInfo> deviceList) throws android.os.RemoteException;
}
