package com.vivo.pcsuite.pcconnect;
/**
 * Binder callback from the PC-share link service: scan, discovery, connection and transfer events.
 */
public interface ShareLinkObserver extends android.os.IInterface
{
  /** Default implementation for ShareLinkObserver. */
  public static class Default implements com.vivo.pcsuite.pcconnect.ShareLinkObserver
  {
    @Override public java.lang.String onExOne(java.lang.String paramString1, java.lang.String paramString2) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String onExTwo(java.lang.String paramString, byte[] paramArrayOfByte) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void onOpenResult(boolean isSuccess) throws android.os.RemoteException
    {
    }
    @Override public void onScanResult(boolean isSuccess) throws android.os.RemoteException
    {
    }
    @Override public void onDeviceDiscover(boolean isMatch, com.vivo.pcsuite.pcconnect.Device device) throws android.os.RemoteException
    {
    }
    @Override public void onDeviceDiscoverWithType(boolean isMatch, com.vivo.pcsuite.pcconnect.Device device, int deviceType) throws android.os.RemoteException
    {
    }
    @Override public void onShareStateChanged() throws android.os.RemoteException
    {
    }
    @Override public void onConnectStateChanged() throws android.os.RemoteException
    {
    }
    @Override public void onOpenWifi() throws android.os.RemoteException
    {
    }
    @Override public void onWifiEnabled() throws android.os.RemoteException
    {
    }
    @Override public void onConnectFailed(int reason) throws android.os.RemoteException
    {
    }
    @Override public void onConnected(java.lang.String userName, boolean isOwner, boolean connectType, int type) throws android.os.RemoteException
    {
    }
    @Override public void onDisconnected() throws android.os.RemoteException
    {
    }
    @Override public void request(java.lang.String account, java.lang.String fileInfo, java.lang.String info) throws android.os.RemoteException
    {
    }
    @Override public void requestWithOpenId(java.lang.String openId, java.lang.String account, java.lang.String fileInfo, int syncType) throws android.os.RemoteException
    {
    }
    @Override public void receiverSendInfo(java.lang.String info) throws android.os.RemoteException
    {
    }
    @Override public void onIsAutoStatus(boolean isCreator, boolean isConnectStatus, boolean isSendCancelConn, com.vivo.pcsuite.pcconnect.Device device) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.pcsuite.pcconnect.ShareLinkObserver
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.pcsuite.pcconnect.ShareLinkObserver";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.pcsuite.pcconnect.ShareLinkObserver interface,
     * generating a proxy if needed.
     */
    public static com.vivo.pcsuite.pcconnect.ShareLinkObserver asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.pcsuite.pcconnect.ShareLinkObserver))) {
        return ((com.vivo.pcsuite.pcconnect.ShareLinkObserver)iin);
      }
      return new com.vivo.pcsuite.pcconnect.ShareLinkObserver.Stub.Proxy(obj);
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
        case TRANSACTION_onExOne:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _result = this.onExOne(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_onExTwo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          byte[] _arg1;
          _arg1 = data.createByteArray();
          java.lang.String _result = this.onExTwo(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_onOpenResult:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.onOpenResult(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onScanResult:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.onScanResult(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onDeviceDiscover:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          com.vivo.pcsuite.pcconnect.Device _arg1;
          if ((0!=data.readInt())) {
            _arg1 = com.vivo.pcsuite.pcconnect.Device.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onDeviceDiscover(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onDeviceDiscoverWithType:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          com.vivo.pcsuite.pcconnect.Device _arg1;
          if ((0!=data.readInt())) {
            _arg1 = com.vivo.pcsuite.pcconnect.Device.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          int _arg2;
          _arg2 = data.readInt();
          this.onDeviceDiscoverWithType(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onShareStateChanged:
        {
          data.enforceInterface(descriptor);
          this.onShareStateChanged();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onConnectStateChanged:
        {
          data.enforceInterface(descriptor);
          this.onConnectStateChanged();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onOpenWifi:
        {
          data.enforceInterface(descriptor);
          this.onOpenWifi();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onWifiEnabled:
        {
          data.enforceInterface(descriptor);
          this.onWifiEnabled();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onConnectFailed:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onConnectFailed(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onConnected:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          int _arg3;
          _arg3 = data.readInt();
          this.onConnected(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onDisconnected:
        {
          data.enforceInterface(descriptor);
          this.onDisconnected();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_request:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.request(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestWithOpenId:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          this.requestWithOpenId(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_receiverSendInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.receiverSendInfo(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onIsAutoStatus:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          com.vivo.pcsuite.pcconnect.Device _arg3;
          if ((0!=data.readInt())) {
            _arg3 = com.vivo.pcsuite.pcconnect.Device.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          this.onIsAutoStatus(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.pcsuite.pcconnect.ShareLinkObserver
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
      @Override public java.lang.String onExOne(java.lang.String paramString1, java.lang.String paramString2) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(paramString1);
          _data.writeString(paramString2);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onExOne, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().onExOne(paramString1, paramString2);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String onExTwo(java.lang.String paramString, byte[] paramArrayOfByte) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(paramString);
          _data.writeByteArray(paramArrayOfByte);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onExTwo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().onExTwo(paramString, paramArrayOfByte);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void onOpenResult(boolean isSuccess) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((isSuccess)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onOpenResult, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onOpenResult(isSuccess);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onScanResult(boolean isSuccess) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((isSuccess)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onScanResult, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onScanResult(isSuccess);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onDeviceDiscover(boolean isMatch, com.vivo.pcsuite.pcconnect.Device device) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((isMatch)?(1):(0)));
          if ((device!=null)) {
            _data.writeInt(1);
            device.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onDeviceDiscover, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onDeviceDiscover(isMatch, device);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onDeviceDiscoverWithType(boolean isMatch, com.vivo.pcsuite.pcconnect.Device device, int deviceType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((isMatch)?(1):(0)));
          if ((device!=null)) {
            _data.writeInt(1);
            device.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(deviceType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onDeviceDiscoverWithType, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onDeviceDiscoverWithType(isMatch, device, deviceType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onShareStateChanged() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onShareStateChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onShareStateChanged();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onConnectStateChanged() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConnectStateChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onConnectStateChanged();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onOpenWifi() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onOpenWifi, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onOpenWifi();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onWifiEnabled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onWifiEnabled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onWifiEnabled();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onConnectFailed(int reason) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(reason);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConnectFailed, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onConnectFailed(reason);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onConnected(java.lang.String userName, boolean isOwner, boolean connectType, int type) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(userName);
          _data.writeInt(((isOwner)?(1):(0)));
          _data.writeInt(((connectType)?(1):(0)));
          _data.writeInt(type);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConnected, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onConnected(userName, isOwner, connectType, type);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onDisconnected() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onDisconnected, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onDisconnected();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void request(java.lang.String account, java.lang.String fileInfo, java.lang.String info) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(account);
          _data.writeString(fileInfo);
          _data.writeString(info);
          boolean _status = mRemote.transact(Stub.TRANSACTION_request, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().request(account, fileInfo, info);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestWithOpenId(java.lang.String openId, java.lang.String account, java.lang.String fileInfo, int syncType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(openId);
          _data.writeString(account);
          _data.writeString(fileInfo);
          _data.writeInt(syncType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestWithOpenId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestWithOpenId(openId, account, fileInfo, syncType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void receiverSendInfo(java.lang.String info) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(info);
          boolean _status = mRemote.transact(Stub.TRANSACTION_receiverSendInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().receiverSendInfo(info);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onIsAutoStatus(boolean isCreator, boolean isConnectStatus, boolean isSendCancelConn, com.vivo.pcsuite.pcconnect.Device device) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((isCreator)?(1):(0)));
          _data.writeInt(((isConnectStatus)?(1):(0)));
          _data.writeInt(((isSendCancelConn)?(1):(0)));
          if ((device!=null)) {
            _data.writeInt(1);
            device.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onIsAutoStatus, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onIsAutoStatus(isCreator, isConnectStatus, isSendCancelConn, device);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.pcsuite.pcconnect.ShareLinkObserver sDefaultImpl;
    }
    static final int TRANSACTION_onExOne = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onExTwo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onOpenResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onScanResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onDeviceDiscover = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onDeviceDiscoverWithType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onShareStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onConnectStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onOpenWifi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onWifiEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_onConnectFailed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_onConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_onDisconnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_request = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_requestWithOpenId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_receiverSendInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_onIsAutoStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    public static boolean setDefaultImpl(com.vivo.pcsuite.pcconnect.ShareLinkObserver impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.pcsuite.pcconnect.ShareLinkObserver getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public java.lang.String onExOne(java.lang.String paramString1, java.lang.String paramString2) throws android.os.RemoteException;
  public java.lang.String onExTwo(java.lang.String paramString, byte[] paramArrayOfByte) throws android.os.RemoteException;
  public void onOpenResult(boolean isSuccess) throws android.os.RemoteException;
  public void onScanResult(boolean isSuccess) throws android.os.RemoteException;
  public void onDeviceDiscover(boolean isMatch, com.vivo.pcsuite.pcconnect.Device device) throws android.os.RemoteException;
  public void onDeviceDiscoverWithType(boolean isMatch, com.vivo.pcsuite.pcconnect.Device device, int deviceType) throws android.os.RemoteException;
  public void onShareStateChanged() throws android.os.RemoteException;
  public void onConnectStateChanged() throws android.os.RemoteException;
  public void onOpenWifi() throws android.os.RemoteException;
  public void onWifiEnabled() throws android.os.RemoteException;
  public void onConnectFailed(int reason) throws android.os.RemoteException;
  public void onConnected(java.lang.String userName, boolean isOwner, boolean connectType, int type) throws android.os.RemoteException;
  public void onDisconnected() throws android.os.RemoteException;
  public void request(java.lang.String account, java.lang.String fileInfo, java.lang.String info) throws android.os.RemoteException;
  public void requestWithOpenId(java.lang.String openId, java.lang.String account, java.lang.String fileInfo, int syncType) throws android.os.RemoteException;
  public void receiverSendInfo(java.lang.String info) throws android.os.RemoteException;
  public void onIsAutoStatus(boolean isCreator, boolean isConnectStatus, boolean isSendCancelConn, com.vivo.pcsuite.pcconnect.Device device) throws android.os.RemoteException;
}
