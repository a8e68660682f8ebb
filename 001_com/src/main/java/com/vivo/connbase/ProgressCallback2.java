package com.vivo.connbase;
/**
 * Binder callback that the connection client registers with the connection service for a transfer's progress.
 */
public interface ProgressCallback2 extends android.os.IInterface
{
  /** Default implementation for ProgressCallback2. */
  public static class Default implements com.vivo.connbase.ProgressCallback2
  {
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class ProgressCallbackStub extends android.os.Binder implements com.vivo.connbase.ProgressCallback2
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.IProgressCallback";
    /** Construct the stub at attach it to the interface. */
    public ProgressCallbackStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.ProgressCallback2 interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.ProgressCallback2 asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.ProgressCallback2))) {
        return ((com.vivo.connbase.ProgressCallback2)iin);
      }
      return new com.vivo.connbase.ProgressCallback2.ProgressCallbackStub.Proxy(obj);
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
    private static class Proxy implements com.vivo.connbase.ProgressCallback2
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
      public static com.vivo.connbase.ProgressCallback2 sDefaultImpl;
    }
    public static boolean setDefaultImpl(com.vivo.connbase.ProgressCallback2 impl) {
      if (ProgressCallbackStub.Proxy.sDefaultImpl == null && impl != null) {
        ProgressCallbackStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.ProgressCallback2 getDefaultImpl() {
      return ProgressCallbackStub.Proxy.sDefaultImpl;
    }
  }
}
