package com.vivo.connectcenter;
/**
 * Binder interface of a card UI service: the connect center asks it for devices, properties and actions, and registers card listeners.
 */
public interface IUIHandle extends android.os.IInterface
{
  /** Default implementation for IUIHandle. */
  public static class Default implements com.vivo.connectcenter.IUIHandle
  {
    @Override public void getDeviceById(java.lang.String deviceId, com.vivo.connectcenter.IDeviceResult deviceResult) throws android.os.RemoteException
    {
    }
    @Override public java.util.List<java.lang.String> supportServiceRequestByDevice(java.lang.String deviceId) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void requestDeviceConnections(java.util.List<java.lang.String> deviceIds, com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException
    {
    }
    @Override public void getPropertyInfo(java.lang.String deviceId, java.lang.String property, com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException
    {
    }
    @Override public void onServiceDispatch(java.lang.String deviceId, java.lang.String dispatchJson, com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException
    {
    }
    @Override public void onDispatchAction(java.lang.String deviceId, java.lang.String dispatchType, java.lang.String dispatchJson, com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException
    {
    }
    @Override public void bundleTransmit(java.lang.String deviceId, java.lang.String transmitType, android.os.Bundle data, com.vivo.connectcenter.IBundleMessageCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void addCallback(java.lang.String deviceId, com.vivo.connectcenter.IUpdateUIListener listener) throws android.os.RemoteException
    {
    }
    @Override public void removeCallback(java.lang.String deviceId, com.vivo.connectcenter.IUpdateUIListener listener) throws android.os.RemoteException
    {
    }
    @Override public void startScan(com.vivo.connectcenter.ICallbackResult callback, com.vivo.connectcenter.IScanResultCallback scanResultCallback) throws android.os.RemoteException
    {
    }
    @Override public void stopScan(com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException
    {
    }
    @Override public void addBindDeviceResultCallback(com.vivo.connectcenter.IBindDeviceResultCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void removeBindDeviceResultCallback() throws android.os.RemoteException
    {
    }
    @Override public void addAuthResultCallback(com.vivo.connectcenter.IAuthResultCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void removeAuthResultCallback() throws android.os.RemoteException
    {
    }
    @Override public int checkServiceIfInUsing(java.lang.String serviceId, java.lang.String deviceId) throws android.os.RemoteException
    {
      return 0;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.connectcenter.IUIHandle
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connectcenter.IUIHandle";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connectcenter.IUIHandle interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connectcenter.IUIHandle asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connectcenter.IUIHandle))) {
        return ((com.vivo.connectcenter.IUIHandle)iin);
      }
      return new com.vivo.connectcenter.IUIHandle.Stub.Proxy(obj);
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
        case TRANSACTION_getDeviceById:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.vivo.connectcenter.IDeviceResult _arg1;
          _arg1 = com.vivo.connectcenter.IDeviceResult.Stub.asInterface(data.readStrongBinder());
          this.getDeviceById(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_supportServiceRequestByDevice:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.util.List<java.lang.String> _result = this.supportServiceRequestByDevice(_arg0);
          reply.writeNoException();
          reply.writeStringList(_result);
          return true;
        }
        case TRANSACTION_requestDeviceConnections:
        {
          data.enforceInterface(descriptor);
          java.util.List<java.lang.String> _arg0;
          _arg0 = data.createStringArrayList();
          com.vivo.connectcenter.ICallbackResult _arg1;
          _arg1 = com.vivo.connectcenter.ICallbackResult.Stub.asInterface(data.readStrongBinder());
          this.requestDeviceConnections(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getPropertyInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connectcenter.ICallbackResult _arg2;
          _arg2 = com.vivo.connectcenter.ICallbackResult.Stub.asInterface(data.readStrongBinder());
          this.getPropertyInfo(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onServiceDispatch:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.vivo.connectcenter.ICallbackResult _arg2;
          _arg2 = com.vivo.connectcenter.ICallbackResult.Stub.asInterface(data.readStrongBinder());
          this.onServiceDispatch(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onDispatchAction:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          com.vivo.connectcenter.ICallbackResult _arg3;
          _arg3 = com.vivo.connectcenter.ICallbackResult.Stub.asInterface(data.readStrongBinder());
          this.onDispatchAction(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_bundleTransmit:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          android.os.Bundle _arg2;
          if ((0!=data.readInt())) {
            _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          com.vivo.connectcenter.IBundleMessageCallback _arg3;
          _arg3 = com.vivo.connectcenter.IBundleMessageCallback.Stub.asInterface(data.readStrongBinder());
          this.bundleTransmit(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addCallback:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.vivo.connectcenter.IUpdateUIListener _arg1;
          _arg1 = com.vivo.connectcenter.IUpdateUIListener.Stub.asInterface(data.readStrongBinder());
          this.addCallback(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeCallback:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.vivo.connectcenter.IUpdateUIListener _arg1;
          _arg1 = com.vivo.connectcenter.IUpdateUIListener.Stub.asInterface(data.readStrongBinder());
          this.removeCallback(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startScan:
        {
          data.enforceInterface(descriptor);
          com.vivo.connectcenter.ICallbackResult _arg0;
          _arg0 = com.vivo.connectcenter.ICallbackResult.Stub.asInterface(data.readStrongBinder());
          com.vivo.connectcenter.IScanResultCallback _arg1;
          _arg1 = com.vivo.connectcenter.IScanResultCallback.Stub.asInterface(data.readStrongBinder());
          this.startScan(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopScan:
        {
          data.enforceInterface(descriptor);
          com.vivo.connectcenter.ICallbackResult _arg0;
          _arg0 = com.vivo.connectcenter.ICallbackResult.Stub.asInterface(data.readStrongBinder());
          this.stopScan(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addBindDeviceResultCallback:
        {
          data.enforceInterface(descriptor);
          com.vivo.connectcenter.IBindDeviceResultCallback _arg0;
          _arg0 = com.vivo.connectcenter.IBindDeviceResultCallback.Stub.asInterface(data.readStrongBinder());
          this.addBindDeviceResultCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeBindDeviceResultCallback:
        {
          data.enforceInterface(descriptor);
          this.removeBindDeviceResultCallback();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addAuthResultCallback:
        {
          data.enforceInterface(descriptor);
          com.vivo.connectcenter.IAuthResultCallback _arg0;
          _arg0 = com.vivo.connectcenter.IAuthResultCallback.Stub.asInterface(data.readStrongBinder());
          this.addAuthResultCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeAuthResultCallback:
        {
          data.enforceInterface(descriptor);
          this.removeAuthResultCallback();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_checkServiceIfInUsing:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _result = this.checkServiceIfInUsing(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connectcenter.IUIHandle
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
      @Override public void getDeviceById(java.lang.String deviceId, com.vivo.connectcenter.IDeviceResult deviceResult) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          _data.writeStrongBinder((((deviceResult!=null))?(deviceResult.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceById, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getDeviceById(deviceId, deviceResult);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.util.List<java.lang.String> supportServiceRequestByDevice(java.lang.String deviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<java.lang.String> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_supportServiceRequestByDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().supportServiceRequestByDevice(deviceId);
          }
          _reply.readException();
          _result = _reply.createStringArrayList();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void requestDeviceConnections(java.util.List<java.lang.String> deviceIds, com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStringList(deviceIds);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestDeviceConnections, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestDeviceConnections(deviceIds, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getPropertyInfo(java.lang.String deviceId, java.lang.String property, com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          _data.writeString(property);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPropertyInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getPropertyInfo(deviceId, property, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onServiceDispatch(java.lang.String deviceId, java.lang.String dispatchJson, com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          _data.writeString(dispatchJson);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onServiceDispatch, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onServiceDispatch(deviceId, dispatchJson, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onDispatchAction(java.lang.String deviceId, java.lang.String dispatchType, java.lang.String dispatchJson, com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          _data.writeString(dispatchType);
          _data.writeString(dispatchJson);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onDispatchAction, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onDispatchAction(deviceId, dispatchType, dispatchJson, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void bundleTransmit(java.lang.String deviceId, java.lang.String transmitType, android.os.Bundle data, com.vivo.connectcenter.IBundleMessageCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          _data.writeString(transmitType);
          if ((data!=null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_bundleTransmit, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().bundleTransmit(deviceId, transmitType, data, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addCallback(java.lang.String deviceId, com.vivo.connectcenter.IUpdateUIListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_addCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().addCallback(deviceId, listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void removeCallback(java.lang.String deviceId, com.vivo.connectcenter.IUpdateUIListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceId);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().removeCallback(deviceId, listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startScan(com.vivo.connectcenter.ICallbackResult callback, com.vivo.connectcenter.IScanResultCallback scanResultCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          _data.writeStrongBinder((((scanResultCallback!=null))?(scanResultCallback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_startScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startScan(callback, scanResultCallback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopScan(com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopScan(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addBindDeviceResultCallback(com.vivo.connectcenter.IBindDeviceResultCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_addBindDeviceResultCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().addBindDeviceResultCallback(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void removeBindDeviceResultCallback() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeBindDeviceResultCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().removeBindDeviceResultCallback();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addAuthResultCallback(com.vivo.connectcenter.IAuthResultCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_addAuthResultCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().addAuthResultCallback(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void removeAuthResultCallback() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeAuthResultCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().removeAuthResultCallback();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int checkServiceIfInUsing(java.lang.String serviceId, java.lang.String deviceId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(serviceId);
          _data.writeString(deviceId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_checkServiceIfInUsing, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().checkServiceIfInUsing(serviceId, deviceId);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static com.vivo.connectcenter.IUIHandle sDefaultImpl;
    }
    static final int TRANSACTION_getDeviceById = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_supportServiceRequestByDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_requestDeviceConnections = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getPropertyInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onServiceDispatch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onDispatchAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_bundleTransmit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_addCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_removeCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_startScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_stopScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_addBindDeviceResultCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_removeBindDeviceResultCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_addAuthResultCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_removeAuthResultCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_checkServiceIfInUsing = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    public static boolean setDefaultImpl(com.vivo.connectcenter.IUIHandle impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connectcenter.IUIHandle getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void getDeviceById(java.lang.String deviceId, com.vivo.connectcenter.IDeviceResult deviceResult) throws android.os.RemoteException;
  public java.util.List<java.lang.String> supportServiceRequestByDevice(java.lang.String deviceId) throws android.os.RemoteException;
  public void requestDeviceConnections(java.util.List<java.lang.String> deviceIds, com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException;
  public void getPropertyInfo(java.lang.String deviceId, java.lang.String property, com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException;
  public void onServiceDispatch(java.lang.String deviceId, java.lang.String dispatchJson, com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException;
  public void onDispatchAction(java.lang.String deviceId, java.lang.String dispatchType, java.lang.String dispatchJson, com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException;
  public void bundleTransmit(java.lang.String deviceId, java.lang.String transmitType, android.os.Bundle data, com.vivo.connectcenter.IBundleMessageCallback callback) throws android.os.RemoteException;
  public void addCallback(java.lang.String deviceId, com.vivo.connectcenter.IUpdateUIListener listener) throws android.os.RemoteException;
  public void removeCallback(java.lang.String deviceId, com.vivo.connectcenter.IUpdateUIListener listener) throws android.os.RemoteException;
  public void startScan(com.vivo.connectcenter.ICallbackResult callback, com.vivo.connectcenter.IScanResultCallback scanResultCallback) throws android.os.RemoteException;
  public void stopScan(com.vivo.connectcenter.ICallbackResult callback) throws android.os.RemoteException;
  public void addBindDeviceResultCallback(com.vivo.connectcenter.IBindDeviceResultCallback callback) throws android.os.RemoteException;
  public void removeBindDeviceResultCallback() throws android.os.RemoteException;
  public void addAuthResultCallback(com.vivo.connectcenter.IAuthResultCallback callback) throws android.os.RemoteException;
  public void removeAuthResultCallback() throws android.os.RemoteException;
  public int checkServiceIfInUsing(java.lang.String serviceId, java.lang.String deviceId) throws android.os.RemoteException;
}
