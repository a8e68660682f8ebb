package com.vivo.connbase;
/**
 * Binder callback that the connection client registers with the connection service for bonding with a device.
 */
public interface BondCallback extends android.os.IInterface
{
  /** Default implementation for BondCallback. */
  public static class Default implements com.vivo.connbase.BondCallback
  {
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class BondCallbackStub extends android.os.Binder implements com.vivo.connbase.BondCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.IBondCallback";
    /** Construct the stub at attach it to the interface. */
    public BondCallbackStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.BondCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.BondCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.BondCallback))) {
        return ((com.vivo.connbase.BondCallback)iin);
      }
      return new com.vivo.connbase.BondCallback.BondCallbackStub.Proxy(obj);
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
    private static class Proxy implements com.vivo.connbase.BondCallback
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
      public static com.vivo.connbase.BondCallback sDefaultImpl;
    }
    public static boolean setDefaultImpl(com.vivo.connbase.BondCallback impl) {
      if (BondCallbackStub.Proxy.sDefaultImpl == null && impl != null) {
        BondCallbackStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.BondCallback getDefaultImpl() {
      return BondCallbackStub.Proxy.sDefaultImpl;
    }
  }
}
