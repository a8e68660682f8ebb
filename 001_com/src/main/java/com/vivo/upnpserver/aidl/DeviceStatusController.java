package com.vivo.upnpserver.aidl;
/**
 * Binder interface of the UPnP server app's device service: the cast devices it finds, connecting to one, and listeners for both.
 */
public interface DeviceStatusController extends android.os.IInterface
{
  /** Default implementation for DeviceStatusController. */
  public static class Default implements com.vivo.upnpserver.aidl.DeviceStatusController
  {
    @Override public boolean isConnected() throws android.os.RemoteException
    {
      return false;
    }
    @Override public com.vivo.upnpserver.aidl.DeviceConnInfo getConnInfo() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void connectDevice(java.lang.String deviceId) throws android.os.RemoteException
    {
    }
    @Override public void disconnectDevice(java.lang.String deviceId) throws android.os.RemoteException
    {
    }
    @Override public void removeDevice(java.lang.String mac) throws android.os.RemoteException
    {
    }
    @Override public void release() throws android.os.RemoteException
    {
    }
    @Override public java.util.List<com.vivo.upnpserver.aidl.DeviceInfo> getDeviceList() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void registerDeviceInfoListener(com.vivo.upnpserver.aidl.DeviceListListener listener) throws android.os.RemoteException
    {
    }
    @Override public void unregisterDeviceInfoListener(com.vivo.upnpserver.aidl.DeviceListListener listener) throws android.os.RemoteException
    {
    }
    @Override public void registerDeviceEventListener(com.vivo.upnpserver.aidl.NfcConnectListener listener) throws android.os.RemoteException
    {
    }
    @Override public void unregisterDeviceEventListener(com.vivo.upnpserver.aidl.NfcConnectListener listener) throws android.os.RemoteException
    {
    }
    @Override public java.util.List<com.vivo.upnpserver.aidl.JoviDeviceInfo> getJoviDeviceList() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void registerJoviDeviceListListener(com.vivo.upnpserver.aidl.JoviDeviceListListener listener) throws android.os.RemoteException
    {
    }
    @Override public void unregisterJoviDeviceListListener(com.vivo.upnpserver.aidl.JoviDeviceListListener listener) throws android.os.RemoteException
    {
    }
    @Override public void registerJoviDeviceStatusListener(com.vivo.upnpserver.aidl.JoviDeviceStatusListener listener) throws android.os.RemoteException
    {
    }
    @Override public void unregisterJoviDeviceStatusListener(com.vivo.upnpserver.aidl.JoviDeviceStatusListener listener) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class DeviceStatusControllerStub extends android.os.Binder implements com.vivo.upnpserver.aidl.DeviceStatusController
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.upnpserver.aidl.IDeviceStatusController";
    /** Construct the stub at attach it to the interface. */
    public DeviceStatusControllerStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.upnpserver.aidl.DeviceStatusController interface,
     * generating a proxy if needed.
     */
    public static com.vivo.upnpserver.aidl.DeviceStatusController asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.upnpserver.aidl.DeviceStatusController))) {
        return ((com.vivo.upnpserver.aidl.DeviceStatusController)iin);
      }
      return new com.vivo.upnpserver.aidl.DeviceStatusController.DeviceStatusControllerStub.Proxy(obj);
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
        case TRANSACTION_isConnected:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isConnected();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getConnInfo:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.aidl.DeviceConnInfo _result = this.getConnInfo();
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_connectDevice:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.connectDevice(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_disconnectDevice:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.disconnectDevice(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeDevice:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.removeDevice(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_release:
        {
          data.enforceInterface(descriptor);
          this.release();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getDeviceList:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.vivo.upnpserver.aidl.DeviceInfo> _result = this.getDeviceList();
          reply.writeNoException();
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_registerDeviceInfoListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.aidl.DeviceListListener _arg0;
          _arg0 = com.vivo.upnpserver.aidl.DeviceListListener.Stub.asInterface(data.readStrongBinder());
          this.registerDeviceInfoListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterDeviceInfoListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.aidl.DeviceListListener _arg0;
          _arg0 = com.vivo.upnpserver.aidl.DeviceListListener.Stub.asInterface(data.readStrongBinder());
          this.unregisterDeviceInfoListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerDeviceEventListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.aidl.NfcConnectListener _arg0;
          _arg0 = com.vivo.upnpserver.aidl.NfcConnectListener.Stub.asInterface(data.readStrongBinder());
          this.registerDeviceEventListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterDeviceEventListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.aidl.NfcConnectListener _arg0;
          _arg0 = com.vivo.upnpserver.aidl.NfcConnectListener.Stub.asInterface(data.readStrongBinder());
          this.unregisterDeviceEventListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getJoviDeviceList:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.vivo.upnpserver.aidl.JoviDeviceInfo> _result = this.getJoviDeviceList();
          reply.writeNoException();
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_registerJoviDeviceListListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.aidl.JoviDeviceListListener _arg0;
          _arg0 = com.vivo.upnpserver.aidl.JoviDeviceListListener.Stub.asInterface(data.readStrongBinder());
          this.registerJoviDeviceListListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterJoviDeviceListListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.aidl.JoviDeviceListListener _arg0;
          _arg0 = com.vivo.upnpserver.aidl.JoviDeviceListListener.Stub.asInterface(data.readStrongBinder());
          this.unregisterJoviDeviceListListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerJoviDeviceStatusListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.aidl.JoviDeviceStatusListener _arg0;
          _arg0 = com.vivo.upnpserver.aidl.JoviDeviceStatusListener.JoviDeviceStatusListenerStub.asInterface(data.readStrongBinder());
          this.registerJoviDeviceStatusListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterJoviDeviceStatusListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.aidl.JoviDeviceStatusListener _arg0;
          _arg0 = com.vivo.upnpserver.aidl.JoviDeviceStatusListener.JoviDeviceStatusListenerStub.asInterface(data.readStrongBinder());
          this.unregisterJoviDeviceStatusListener(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.upnpserver.aidl.DeviceStatusController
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
      @Override public boolean isConnected() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_isConnected, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isConnected();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.vivo.upnpserver.aidl.DeviceConnInfo getConnInfo() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.vivo.upnpserver.aidl.DeviceConnInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_getConnInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getConnInfo();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.vivo.upnpserver.aidl.DeviceConnInfo.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void connectDevice(java.lang.String deviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_connectDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().connectDevice(deviceId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void disconnectDevice(java.lang.String deviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_disconnectDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().disconnectDevice(deviceId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void removeDevice(java.lang.String mac) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(mac);
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_removeDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().removeDevice(mac);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void release() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_release, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().release();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.util.List<com.vivo.upnpserver.aidl.DeviceInfo> getDeviceList() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.vivo.upnpserver.aidl.DeviceInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_getDeviceList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDeviceList();
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.vivo.upnpserver.aidl.DeviceInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void registerDeviceInfoListener(com.vivo.upnpserver.aidl.DeviceListListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_registerDeviceInfoListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerDeviceInfoListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterDeviceInfoListener(com.vivo.upnpserver.aidl.DeviceListListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_unregisterDeviceInfoListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterDeviceInfoListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerDeviceEventListener(com.vivo.upnpserver.aidl.NfcConnectListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_registerDeviceEventListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerDeviceEventListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterDeviceEventListener(com.vivo.upnpserver.aidl.NfcConnectListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_unregisterDeviceEventListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterDeviceEventListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.util.List<com.vivo.upnpserver.aidl.JoviDeviceInfo> getJoviDeviceList() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.vivo.upnpserver.aidl.JoviDeviceInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_getJoviDeviceList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getJoviDeviceList();
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.vivo.upnpserver.aidl.JoviDeviceInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void registerJoviDeviceListListener(com.vivo.upnpserver.aidl.JoviDeviceListListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_registerJoviDeviceListListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerJoviDeviceListListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterJoviDeviceListListener(com.vivo.upnpserver.aidl.JoviDeviceListListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_unregisterJoviDeviceListListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterJoviDeviceListListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerJoviDeviceStatusListener(com.vivo.upnpserver.aidl.JoviDeviceStatusListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_registerJoviDeviceStatusListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerJoviDeviceStatusListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterJoviDeviceStatusListener(com.vivo.upnpserver.aidl.JoviDeviceStatusListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(DeviceStatusControllerStub.TRANSACTION_unregisterJoviDeviceStatusListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterJoviDeviceStatusListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.upnpserver.aidl.DeviceStatusController sDefaultImpl;
    }
    static final int TRANSACTION_isConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getConnInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_connectDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_disconnectDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_removeDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_release = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getDeviceList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_registerDeviceInfoListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_unregisterDeviceInfoListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_registerDeviceEventListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_unregisterDeviceEventListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getJoviDeviceList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_registerJoviDeviceListListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_unregisterJoviDeviceListListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_registerJoviDeviceStatusListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_unregisterJoviDeviceStatusListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    public static boolean setDefaultImpl(com.vivo.upnpserver.aidl.DeviceStatusController impl) {
      if (DeviceStatusControllerStub.Proxy.sDefaultImpl == null && impl != null) {
        DeviceStatusControllerStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.upnpserver.aidl.DeviceStatusController getDefaultImpl() {
      return DeviceStatusControllerStub.Proxy.sDefaultImpl;
    }
  }
  public boolean isConnected() throws android.os.RemoteException;
  public com.vivo.upnpserver.aidl.DeviceConnInfo getConnInfo() throws android.os.RemoteException;
  public void connectDevice(java.lang.String deviceId) throws android.os.RemoteException;
  public void disconnectDevice(java.lang.String deviceId) throws android.os.RemoteException;
  public void removeDevice(java.lang.String mac) throws android.os.RemoteException;
  public void release() throws android.os.RemoteException;
  public java.util.List<com.vivo.upnpserver.aidl.DeviceInfo> getDeviceList() throws android.os.RemoteException;
  public void registerDeviceInfoListener(com.vivo.upnpserver.aidl.DeviceListListener listener) throws android.os.RemoteException;
  public void unregisterDeviceInfoListener(com.vivo.upnpserver.aidl.DeviceListListener listener) throws android.os.RemoteException;
  public void registerDeviceEventListener(com.vivo.upnpserver.aidl.NfcConnectListener listener) throws android.os.RemoteException;
  public void unregisterDeviceEventListener(com.vivo.upnpserver.aidl.NfcConnectListener listener) throws android.os.RemoteException;
  public java.util.List<com.vivo.upnpserver.aidl.JoviDeviceInfo> getJoviDeviceList() throws android.os.RemoteException;
  public void registerJoviDeviceListListener(com.vivo.upnpserver.aidl.JoviDeviceListListener listener) throws android.os.RemoteException;
  public void unregisterJoviDeviceListListener(com.vivo.upnpserver.aidl.JoviDeviceListListener listener) throws android.os.RemoteException;
  public void registerJoviDeviceStatusListener(com.vivo.upnpserver.aidl.JoviDeviceStatusListener listener) throws android.os.RemoteException;
  public void unregisterJoviDeviceStatusListener(com.vivo.upnpserver.aidl.JoviDeviceStatusListener listener) throws android.os.RemoteException;
}
