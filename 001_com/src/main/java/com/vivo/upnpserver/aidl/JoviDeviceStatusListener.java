package com.vivo.upnpserver.aidl;
/**
 * Binder callback from the UPnP server app: the cast connection's state changed.
 */
public interface JoviDeviceStatusListener extends android.os.IInterface
{
  /** Default implementation for JoviDeviceStatusListener. */
  public static class Default implements com.vivo.upnpserver.aidl.JoviDeviceStatusListener
  {
    @Override public void onJoviDeviceConnInfoChanged(com.vivo.upnpserver.aidl.JoviDeviceConnInfo connInfo) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class JoviDeviceStatusListenerStub extends android.os.Binder implements com.vivo.upnpserver.aidl.JoviDeviceStatusListener
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.upnpserver.aidl.IJoviDeviceStatusListener";
    /** Construct the stub at attach it to the interface. */
    public JoviDeviceStatusListenerStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.upnpserver.aidl.JoviDeviceStatusListener interface,
     * generating a proxy if needed.
     */
    public static com.vivo.upnpserver.aidl.JoviDeviceStatusListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.upnpserver.aidl.JoviDeviceStatusListener))) {
        return ((com.vivo.upnpserver.aidl.JoviDeviceStatusListener)iin);
      }
      return new com.vivo.upnpserver.aidl.JoviDeviceStatusListener.JoviDeviceStatusListenerStub.Proxy(obj);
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
        case TRANSACTION_onJoviDeviceConnInfoChanged:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.aidl.JoviDeviceConnInfo _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.vivo.upnpserver.aidl.JoviDeviceConnInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onJoviDeviceConnInfoChanged(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.upnpserver.aidl.JoviDeviceStatusListener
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
      @Override public void onJoviDeviceConnInfoChanged(com.vivo.upnpserver.aidl.JoviDeviceConnInfo connInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((connInfo!=null)) {
            _data.writeInt(1);
            connInfo.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(JoviDeviceStatusListenerStub.TRANSACTION_onJoviDeviceConnInfoChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onJoviDeviceConnInfoChanged(connInfo);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.upnpserver.aidl.JoviDeviceStatusListener sDefaultImpl;
    }
    static final int TRANSACTION_onJoviDeviceConnInfoChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.vivo.upnpserver.aidl.JoviDeviceStatusListener impl) {
      if (JoviDeviceStatusListenerStub.Proxy.sDefaultImpl == null && impl != null) {
        JoviDeviceStatusListenerStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.upnpserver.aidl.JoviDeviceStatusListener getDefaultImpl() {
      return JoviDeviceStatusListenerStub.Proxy.sDefaultImpl;
    }
  }
  public void onJoviDeviceConnInfoChanged(com.vivo.upnpserver.aidl.JoviDeviceConnInfo connInfo) throws android.os.RemoteException;
}
