package com.vivo.pcsuite.pcconnect;
/**
 * Binder interface of the PC-share link service: open the share, scan and advertise, connect to a PC and answer its requests.
 */
public interface IShareLinkManager extends android.os.IInterface
{
  /** Default implementation for IShareLinkManager. */
  public static class Default implements com.vivo.pcsuite.pcconnect.IShareLinkManager
  {
    @Override public void registerLinkObserver(com.vivo.pcsuite.pcconnect.ShareLinkObserver observer) throws android.os.RemoteException
    {
    }
    @Override public void unregisterLinkObserver(com.vivo.pcsuite.pcconnect.ShareLinkObserver observer) throws android.os.RemoteException
    {
    }
    @Override public void open(java.lang.String account, java.lang.String token) throws android.os.RemoteException
    {
    }
    @Override public void close() throws android.os.RemoteException
    {
    }
    @Override public boolean isShareOpened() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void startScan() throws android.os.RemoteException
    {
    }
    @Override public void stopScan() throws android.os.RemoteException
    {
    }
    @Override public boolean isScanning() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void startAdvertising(boolean makeDiscoverable) throws android.os.RemoteException
    {
    }
    @Override public void stopAdvertising() throws android.os.RemoteException
    {
    }
    @Override public void connect(java.lang.String deviceId) throws android.os.RemoteException
    {
    }
    @Override public void connectbyrfcomm(int connectType, java.lang.String deviceId, java.lang.String deviceInfo, int connectState) throws android.os.RemoteException
    {
    }
    @Override public void connectbyPort(int connectType, java.lang.String deviceId, java.lang.String deviceInfo, int connectState, java.lang.String extInfo) throws android.os.RemoteException
    {
    }
    @Override public void QRconnectP2P(java.lang.String ssid, java.lang.String password, java.lang.String addMoreApk) throws android.os.RemoteException
    {
    }
    @Override public void connectSuccess(java.lang.String deviceId) throws android.os.RemoteException
    {
    }
    @Override public void cancelConnect() throws android.os.RemoteException
    {
    }
    @Override public void disconnect() throws android.os.RemoteException
    {
    }
    @Override public boolean isConnected() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isConnecting() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isDeviceInMatch(java.lang.String deviceId) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void appResponse(int response) throws android.os.RemoteException
    {
    }
    @Override public void sendInfo(java.lang.String fileInfo) throws android.os.RemoteException
    {
    }
    @Override public void sendIsAuto(java.lang.String deviceId, boolean isAuto) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.pcsuite.pcconnect.IShareLinkManager
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.pcsuite.pcconnect.IShareLinkManager";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.pcsuite.pcconnect.IShareLinkManager interface,
     * generating a proxy if needed.
     */
    public static com.vivo.pcsuite.pcconnect.IShareLinkManager asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.pcsuite.pcconnect.IShareLinkManager))) {
        return ((com.vivo.pcsuite.pcconnect.IShareLinkManager)iin);
      }
      return new com.vivo.pcsuite.pcconnect.IShareLinkManager.Stub.Proxy(obj);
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
        case TRANSACTION_registerLinkObserver:
        {
          data.enforceInterface(descriptor);
          com.vivo.pcsuite.pcconnect.ShareLinkObserver _arg0;
          _arg0 = com.vivo.pcsuite.pcconnect.ShareLinkObserver.Stub.asInterface(data.readStrongBinder());
          this.registerLinkObserver(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterLinkObserver:
        {
          data.enforceInterface(descriptor);
          com.vivo.pcsuite.pcconnect.ShareLinkObserver _arg0;
          _arg0 = com.vivo.pcsuite.pcconnect.ShareLinkObserver.Stub.asInterface(data.readStrongBinder());
          this.unregisterLinkObserver(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_open:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.open(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_close:
        {
          data.enforceInterface(descriptor);
          this.close();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isShareOpened:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isShareOpened();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_startScan:
        {
          data.enforceInterface(descriptor);
          this.startScan();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopScan:
        {
          data.enforceInterface(descriptor);
          this.stopScan();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isScanning:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isScanning();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_startAdvertising:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.startAdvertising(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopAdvertising:
        {
          data.enforceInterface(descriptor);
          this.stopAdvertising();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_connect:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.connect(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_connectbyrfcomm:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          this.connectbyrfcomm(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_connectbyPort:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          java.lang.String _arg4;
          _arg4 = data.readString();
          this.connectbyPort(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_QRconnectP2P:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.QRconnectP2P(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_connectSuccess:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.connectSuccess(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_cancelConnect:
        {
          data.enforceInterface(descriptor);
          this.cancelConnect();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_disconnect:
        {
          data.enforceInterface(descriptor);
          this.disconnect();
          reply.writeNoException();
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
        case TRANSACTION_isConnecting:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isConnecting();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isDeviceInMatch:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.isDeviceInMatch(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_appResponse:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.appResponse(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.sendInfo(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendIsAuto:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.sendIsAuto(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.pcsuite.pcconnect.IShareLinkManager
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
      @Override public void registerLinkObserver(com.vivo.pcsuite.pcconnect.ShareLinkObserver observer) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((observer!=null))?(observer.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerLinkObserver, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerLinkObserver(observer);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterLinkObserver(com.vivo.pcsuite.pcconnect.ShareLinkObserver observer) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((observer!=null))?(observer.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterLinkObserver, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterLinkObserver(observer);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void open(java.lang.String account, java.lang.String token) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(account);
          _data.writeString(token);
          boolean _status = mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().open(account, token);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void close() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().close();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isShareOpened() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isShareOpened, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isShareOpened();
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
      @Override public void startScan() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startScan();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopScan() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopScan();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isScanning() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isScanning, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isScanning();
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
      @Override public void startAdvertising(boolean makeDiscoverable) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((makeDiscoverable)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_startAdvertising, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startAdvertising(makeDiscoverable);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopAdvertising() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopAdvertising, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopAdvertising();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void connect(java.lang.String deviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().connect(deviceId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void connectbyrfcomm(int connectType, java.lang.String deviceId, java.lang.String deviceInfo, int connectState) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(connectType);
          _data.writeString(deviceId);
          _data.writeString(deviceInfo);
          _data.writeInt(connectState);
          boolean _status = mRemote.transact(Stub.TRANSACTION_connectbyrfcomm, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().connectbyrfcomm(connectType, deviceId, deviceInfo, connectState);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void connectbyPort(int connectType, java.lang.String deviceId, java.lang.String deviceInfo, int connectState, java.lang.String extInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(connectType);
          _data.writeString(deviceId);
          _data.writeString(deviceInfo);
          _data.writeInt(connectState);
          _data.writeString(extInfo);
          boolean _status = mRemote.transact(Stub.TRANSACTION_connectbyPort, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().connectbyPort(connectType, deviceId, deviceInfo, connectState, extInfo);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void QRconnectP2P(java.lang.String ssid, java.lang.String password, java.lang.String addMoreApk) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(ssid);
          _data.writeString(password);
          _data.writeString(addMoreApk);
          boolean _status = mRemote.transact(Stub.TRANSACTION_QRconnectP2P, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().QRconnectP2P(ssid, password, addMoreApk);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void connectSuccess(java.lang.String deviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_connectSuccess, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().connectSuccess(deviceId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void cancelConnect() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancelConnect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().cancelConnect();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void disconnect() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().disconnect();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isConnected() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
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
      @Override public boolean isConnecting() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isConnecting, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isConnecting();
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
      @Override public boolean isDeviceInMatch(java.lang.String deviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isDeviceInMatch, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isDeviceInMatch(deviceId);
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
      @Override public void appResponse(int response) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(response);
          boolean _status = mRemote.transact(Stub.TRANSACTION_appResponse, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().appResponse(response);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendInfo(java.lang.String fileInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(fileInfo);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendInfo(fileInfo);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendIsAuto(java.lang.String deviceId, boolean isAuto) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          _data.writeInt(((isAuto)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendIsAuto, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendIsAuto(deviceId, isAuto);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.pcsuite.pcconnect.IShareLinkManager sDefaultImpl;
    }
    static final int TRANSACTION_registerLinkObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregisterLinkObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_open = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_close = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_isShareOpened = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_startScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_stopScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_isScanning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_startAdvertising = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_stopAdvertising = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_connectbyrfcomm = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_connectbyPort = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_QRconnectP2P = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_connectSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_cancelConnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_disconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_isConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_isConnecting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_isDeviceInMatch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_appResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_sendInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_sendIsAuto = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    public static boolean setDefaultImpl(com.vivo.pcsuite.pcconnect.IShareLinkManager impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.pcsuite.pcconnect.IShareLinkManager getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void registerLinkObserver(com.vivo.pcsuite.pcconnect.ShareLinkObserver observer) throws android.os.RemoteException;
  public void unregisterLinkObserver(com.vivo.pcsuite.pcconnect.ShareLinkObserver observer) throws android.os.RemoteException;
  public void open(java.lang.String account, java.lang.String token) throws android.os.RemoteException;
  public void close() throws android.os.RemoteException;
  public boolean isShareOpened() throws android.os.RemoteException;
  public void startScan() throws android.os.RemoteException;
  public void stopScan() throws android.os.RemoteException;
  public boolean isScanning() throws android.os.RemoteException;
  public void startAdvertising(boolean makeDiscoverable) throws android.os.RemoteException;
  public void stopAdvertising() throws android.os.RemoteException;
  public void connect(java.lang.String deviceId) throws android.os.RemoteException;
  public void connectbyrfcomm(int connectType, java.lang.String deviceId, java.lang.String deviceInfo, int connectState) throws android.os.RemoteException;
  public void connectbyPort(int connectType, java.lang.String deviceId, java.lang.String deviceInfo, int connectState, java.lang.String extInfo) throws android.os.RemoteException;
  public void QRconnectP2P(java.lang.String ssid, java.lang.String password, java.lang.String addMoreApk) throws android.os.RemoteException;
  public void connectSuccess(java.lang.String deviceId) throws android.os.RemoteException;
  public void cancelConnect() throws android.os.RemoteException;
  public void disconnect() throws android.os.RemoteException;
  public boolean isConnected() throws android.os.RemoteException;
  public boolean isConnecting() throws android.os.RemoteException;
  public boolean isDeviceInMatch(java.lang.String deviceId) throws android.os.RemoteException;
  public void appResponse(int response) throws android.os.RemoteException;
  public void sendInfo(java.lang.String fileInfo) throws android.os.RemoteException;
  public void sendIsAuto(java.lang.String deviceId, boolean isAuto) throws android.os.RemoteException;
}
