package com.vivo.connectcenter;
/**
 * Binder callback that answers a device lookup with the device's card data.
 */
public interface IDeviceResult extends android.os.IInterface
{
  /** Default implementation for IDeviceResult. */
  public static class Default implements com.vivo.connectcenter.IDeviceResult
  {
    @Override public void onDeviceResult(com.vivo.connectcenter.bean.DeviceInfo deviceInfo) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.connectcenter.IDeviceResult
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connectcenter.IDeviceResult";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connectcenter.IDeviceResult interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connectcenter.IDeviceResult asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connectcenter.IDeviceResult))) {
        return ((com.vivo.connectcenter.IDeviceResult)iin);
      }
      return new com.vivo.connectcenter.IDeviceResult.Stub.Proxy(obj);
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
        case TRANSACTION_onDeviceResult:
        {
          data.enforceInterface(descriptor);
          com.vivo.connectcenter.bean.DeviceInfo _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.vivo.connectcenter.bean.DeviceInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onDeviceResult(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connectcenter.IDeviceResult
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
      @Override public void onDeviceResult(com.vivo.connectcenter.bean.DeviceInfo deviceInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((deviceInfo!=null)) {
            _data.writeInt(1);
            deviceInfo.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onDeviceResult, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onDeviceResult(deviceInfo);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.connectcenter.IDeviceResult sDefaultImpl;
    }
    static final int TRANSACTION_onDeviceResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.vivo.connectcenter.IDeviceResult impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connectcenter.IDeviceResult getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onDeviceResult(com.vivo.connectcenter.bean.DeviceInfo deviceInfo) throws android.os.RemoteException;
}
