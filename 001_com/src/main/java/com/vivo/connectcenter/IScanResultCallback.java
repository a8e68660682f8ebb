package com.vivo.connectcenter;
/**
 * Binder callback that reports each scan result as JSON, with the package that found it.
 */
public interface IScanResultCallback extends android.os.IInterface
{
  /** Default implementation for IScanResultCallback. */
  public static class Default implements com.vivo.connectcenter.IScanResultCallback
  {
    @Override public void onScanResult(java.lang.String pkgName, java.lang.String scanResultJson) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.connectcenter.IScanResultCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connectcenter.IScanResultCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connectcenter.IScanResultCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connectcenter.IScanResultCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connectcenter.IScanResultCallback))) {
        return ((com.vivo.connectcenter.IScanResultCallback)iin);
      }
      return new com.vivo.connectcenter.IScanResultCallback.Stub.Proxy(obj);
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
        case TRANSACTION_onScanResult:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onScanResult(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.connectcenter.IScanResultCallback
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
      @Override public void onScanResult(java.lang.String pkgName, java.lang.String scanResultJson) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(pkgName);
          _data.writeString(scanResultJson);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onScanResult, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onScanResult(pkgName, scanResultJson);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.connectcenter.IScanResultCallback sDefaultImpl;
    }
    static final int TRANSACTION_onScanResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.vivo.connectcenter.IScanResultCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connectcenter.IScanResultCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onScanResult(java.lang.String pkgName, java.lang.String scanResultJson) throws android.os.RemoteException;
}
