package com.vivo.car.common;
/**
 * Binder callback through which the car-key service answers a car status query.
 */
public interface CarStatusCallback extends android.os.IInterface
{
  /** Default implementation for CarStatusCallback. */
  public static class Default implements com.vivo.car.common.CarStatusCallback
  {
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.car.common.CarStatusCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.carkey.kit.ICarStatusCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.car.common.CarStatusCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.car.common.CarStatusCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.car.common.CarStatusCallback))) {
        return ((com.vivo.car.common.CarStatusCallback)iin);
      }
      return new com.vivo.car.common.CarStatusCallback.Stub.Proxy(obj);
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
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.car.common.CarStatusCallback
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
      public static com.vivo.car.common.CarStatusCallback sDefaultImpl;
    }
    public static boolean setDefaultImpl(com.vivo.car.common.CarStatusCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.car.common.CarStatusCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
}
