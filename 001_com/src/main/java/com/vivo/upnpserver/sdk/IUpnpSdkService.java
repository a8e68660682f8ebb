package com.vivo.upnpserver.sdk;
/**
 * Binder interface of the UPnP server app's push SDK: finding devices, pushing images and videos, and its listeners.
 */
public interface IUpnpSdkService extends android.os.IInterface
{
  /** Default implementation for IUpnpSdkService. */
  public static class Default implements com.vivo.upnpserver.sdk.IUpnpSdkService
  {
    @Override public com.vivo.upnpserver.sdk.DeviceInfo getDeviceInfo(int deviceType) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void setPort(int deviceType) throws android.os.RemoteException
    {
    }
    @Override public void start() throws android.os.RemoteException
    {
    }
    @Override public boolean isReady() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void registerBinder(android.os.IBinder binder, int pushType) throws android.os.RemoteException
    {
    }
    @Override public java.util.List<com.vivo.upnpserver.sdk.UpnpDeviceInfo> getDeviceList(int deviceType) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void removeNameWithPort(java.lang.String uuid, int deviceType) throws android.os.RemoteException
    {
    }
    @Override public void setNameTimeout(java.lang.String imagePathWithName, int timeout) throws android.os.RemoteException
    {
    }
    @Override public void setNameWithPort(java.lang.String videoPathWithName, int pushType) throws android.os.RemoteException
    {
    }
    @Override public void setEnabledWithName(boolean isRequired, java.lang.String requiredPackage) throws android.os.RemoteException
    {
    }
    @Override public void addDeviceListener(com.vivo.upnpserver.sdk.ConnectListener listener) throws android.os.RemoteException
    {
    }
    @Override public void removeDeviceListener(com.vivo.upnpserver.sdk.ConnectListener listener) throws android.os.RemoteException
    {
    }
    @Override public void addProgressListener(com.vivo.upnpserver.sdk.CastListener listener) throws android.os.RemoteException
    {
    }
    @Override public void removeProgressListener(com.vivo.upnpserver.sdk.CastListener listener) throws android.os.RemoteException
    {
    }
    @Override public void addStatusListener(com.vivo.upnpserver.sdk.PushListener listener) throws android.os.RemoteException
    {
    }
    @Override public void addStatusListenerWithId(com.vivo.upnpserver.sdk.PushListener listener, int pushType) throws android.os.RemoteException
    {
    }
    @Override public void addEventListener(com.vivo.upnpserver.sdk.DeviceListListener listener) throws android.os.RemoteException
    {
    }
    @Override public void removeEventListener(com.vivo.upnpserver.sdk.DeviceListListener listener) throws android.os.RemoteException
    {
    }
    @Override public void addSearchListener(com.vivo.upnpserver.sdk.ConnectResultListener listener) throws android.os.RemoteException
    {
    }
    @Override public void removeSearchListener(com.vivo.upnpserver.sdk.ConnectResultListener listener) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.upnpserver.sdk.IUpnpSdkService
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.upnpserver.sdk.IUpnpSdkService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.upnpserver.sdk.IUpnpSdkService interface,
     * generating a proxy if needed.
     */
    public static com.vivo.upnpserver.sdk.IUpnpSdkService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.upnpserver.sdk.IUpnpSdkService))) {
        return ((com.vivo.upnpserver.sdk.IUpnpSdkService)iin);
      }
      return new com.vivo.upnpserver.sdk.IUpnpSdkService.Stub.Proxy(obj);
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
        case TRANSACTION_getDeviceInfo:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          com.vivo.upnpserver.sdk.DeviceInfo _result = this.getDeviceInfo(_arg0);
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
        case TRANSACTION_setPort:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.setPort(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_start:
        {
          data.enforceInterface(descriptor);
          this.start();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isReady:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isReady();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_registerBinder:
        {
          data.enforceInterface(descriptor);
          android.os.IBinder _arg0;
          _arg0 = data.readStrongBinder();
          int _arg1;
          _arg1 = data.readInt();
          this.registerBinder(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getDeviceList:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.util.List<com.vivo.upnpserver.sdk.UpnpDeviceInfo> _result = this.getDeviceList(_arg0);
          reply.writeNoException();
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_removeNameWithPort:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          this.removeNameWithPort(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setNameTimeout:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          this.setNameTimeout(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setNameWithPort:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          this.setNameWithPort(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setEnabledWithName:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.setEnabledWithName(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addDeviceListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.sdk.ConnectListener _arg0;
          _arg0 = com.vivo.upnpserver.sdk.ConnectListener.ConnectListenerStub.asInterface(data.readStrongBinder());
          this.addDeviceListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeDeviceListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.sdk.ConnectListener _arg0;
          _arg0 = com.vivo.upnpserver.sdk.ConnectListener.ConnectListenerStub.asInterface(data.readStrongBinder());
          this.removeDeviceListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addProgressListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.sdk.CastListener _arg0;
          _arg0 = com.vivo.upnpserver.sdk.CastListener.CastListenerStub.asInterface(data.readStrongBinder());
          this.addProgressListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeProgressListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.sdk.CastListener _arg0;
          _arg0 = com.vivo.upnpserver.sdk.CastListener.CastListenerStub.asInterface(data.readStrongBinder());
          this.removeProgressListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addStatusListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.sdk.PushListener _arg0;
          _arg0 = com.vivo.upnpserver.sdk.PushListener.Stub.asInterface(data.readStrongBinder());
          this.addStatusListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addStatusListenerWithId:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.sdk.PushListener _arg0;
          _arg0 = com.vivo.upnpserver.sdk.PushListener.Stub.asInterface(data.readStrongBinder());
          int _arg1;
          _arg1 = data.readInt();
          this.addStatusListenerWithId(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addEventListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.sdk.DeviceListListener _arg0;
          _arg0 = com.vivo.upnpserver.sdk.DeviceListListener.DeviceListListenerStub.asInterface(data.readStrongBinder());
          this.addEventListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeEventListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.sdk.DeviceListListener _arg0;
          _arg0 = com.vivo.upnpserver.sdk.DeviceListListener.DeviceListListenerStub.asInterface(data.readStrongBinder());
          this.removeEventListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addSearchListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.sdk.ConnectResultListener _arg0;
          _arg0 = com.vivo.upnpserver.sdk.ConnectResultListener.ConnectResultListenerStub.asInterface(data.readStrongBinder());
          this.addSearchListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeSearchListener:
        {
          data.enforceInterface(descriptor);
          com.vivo.upnpserver.sdk.ConnectResultListener _arg0;
          _arg0 = com.vivo.upnpserver.sdk.ConnectResultListener.ConnectResultListenerStub.asInterface(data.readStrongBinder());
          this.removeSearchListener(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.upnpserver.sdk.IUpnpSdkService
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
      @Override public com.vivo.upnpserver.sdk.DeviceInfo getDeviceInfo(int deviceType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.vivo.upnpserver.sdk.DeviceInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(deviceType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDeviceInfo(deviceType);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.vivo.upnpserver.sdk.DeviceInfo.CREATOR.createFromParcel(_reply);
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
      @Override public void setPort(int deviceType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(deviceType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setPort, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setPort(deviceType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void start() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().start();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isReady() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isReady, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isReady();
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
      @Override public void registerBinder(android.os.IBinder binder, int pushType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder(binder);
          _data.writeInt(pushType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerBinder, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerBinder(binder, pushType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.util.List<com.vivo.upnpserver.sdk.UpnpDeviceInfo> getDeviceList(int deviceType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.vivo.upnpserver.sdk.UpnpDeviceInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(deviceType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDeviceList(deviceType);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.vivo.upnpserver.sdk.UpnpDeviceInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void removeNameWithPort(java.lang.String uuid, int deviceType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(uuid);
          _data.writeInt(deviceType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeNameWithPort, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().removeNameWithPort(uuid, deviceType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setNameTimeout(java.lang.String imagePathWithName, int timeout) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(imagePathWithName);
          _data.writeInt(timeout);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setNameTimeout, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setNameTimeout(imagePathWithName, timeout);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setNameWithPort(java.lang.String videoPathWithName, int pushType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(videoPathWithName);
          _data.writeInt(pushType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setNameWithPort, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setNameWithPort(videoPathWithName, pushType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setEnabledWithName(boolean isRequired, java.lang.String requiredPackage) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((isRequired)?(1):(0)));
          _data.writeString(requiredPackage);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setEnabledWithName, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setEnabledWithName(isRequired, requiredPackage);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addDeviceListener(com.vivo.upnpserver.sdk.ConnectListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_addDeviceListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().addDeviceListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void removeDeviceListener(com.vivo.upnpserver.sdk.ConnectListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeDeviceListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().removeDeviceListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addProgressListener(com.vivo.upnpserver.sdk.CastListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_addProgressListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().addProgressListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void removeProgressListener(com.vivo.upnpserver.sdk.CastListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeProgressListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().removeProgressListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addStatusListener(com.vivo.upnpserver.sdk.PushListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_addStatusListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().addStatusListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addStatusListenerWithId(com.vivo.upnpserver.sdk.PushListener listener, int pushType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          _data.writeInt(pushType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_addStatusListenerWithId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().addStatusListenerWithId(listener, pushType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addEventListener(com.vivo.upnpserver.sdk.DeviceListListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_addEventListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().addEventListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void removeEventListener(com.vivo.upnpserver.sdk.DeviceListListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeEventListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().removeEventListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addSearchListener(com.vivo.upnpserver.sdk.ConnectResultListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_addSearchListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().addSearchListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void removeSearchListener(com.vivo.upnpserver.sdk.ConnectResultListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeSearchListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().removeSearchListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.upnpserver.sdk.IUpnpSdkService sDefaultImpl;
    }
    static final int TRANSACTION_getDeviceInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setPort = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_start = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_isReady = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_registerBinder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getDeviceList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_removeNameWithPort = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_setNameTimeout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_setNameWithPort = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_setEnabledWithName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_addDeviceListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_removeDeviceListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_addProgressListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_removeProgressListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_addStatusListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_addStatusListenerWithId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_addEventListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_removeEventListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_addSearchListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_removeSearchListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    public static boolean setDefaultImpl(com.vivo.upnpserver.sdk.IUpnpSdkService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.upnpserver.sdk.IUpnpSdkService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public com.vivo.upnpserver.sdk.DeviceInfo getDeviceInfo(int deviceType) throws android.os.RemoteException;
  public void setPort(int deviceType) throws android.os.RemoteException;
  public void start() throws android.os.RemoteException;
  public boolean isReady() throws android.os.RemoteException;
  public void registerBinder(android.os.IBinder binder, int pushType) throws android.os.RemoteException;
  public java.util.List<com.vivo.upnpserver.sdk.UpnpDeviceInfo> getDeviceList(int deviceType) throws android.os.RemoteException;
  public void removeNameWithPort(java.lang.String uuid, int deviceType) throws android.os.RemoteException;
  public void setNameTimeout(java.lang.String imagePathWithName, int timeout) throws android.os.RemoteException;
  public void setNameWithPort(java.lang.String videoPathWithName, int pushType) throws android.os.RemoteException;
  public void setEnabledWithName(boolean isRequired, java.lang.String requiredPackage) throws android.os.RemoteException;
  public void addDeviceListener(com.vivo.upnpserver.sdk.ConnectListener listener) throws android.os.RemoteException;
  public void removeDeviceListener(com.vivo.upnpserver.sdk.ConnectListener listener) throws android.os.RemoteException;
  public void addProgressListener(com.vivo.upnpserver.sdk.CastListener listener) throws android.os.RemoteException;
  public void removeProgressListener(com.vivo.upnpserver.sdk.CastListener listener) throws android.os.RemoteException;
  public void addStatusListener(com.vivo.upnpserver.sdk.PushListener listener) throws android.os.RemoteException;
  public void addStatusListenerWithId(com.vivo.upnpserver.sdk.PushListener listener, int pushType) throws android.os.RemoteException;
  public void addEventListener(com.vivo.upnpserver.sdk.DeviceListListener listener) throws android.os.RemoteException;
  public void removeEventListener(com.vivo.upnpserver.sdk.DeviceListListener listener) throws android.os.RemoteException;
  public void addSearchListener(com.vivo.upnpserver.sdk.ConnectResultListener listener) throws android.os.RemoteException;
  public void removeSearchListener(com.vivo.upnpserver.sdk.ConnectResultListener listener) throws android.os.RemoteException;
}
