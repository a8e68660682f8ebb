package com.vivo.connbase;
/**
 * Binder callback that the connection client registers with the connection service for a session's state.
 */
public interface SessionCallback extends android.os.IInterface
{
  /** Default implementation for SessionCallback. */
  public static class Default implements com.vivo.connbase.SessionCallback
  {
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class SessionCallbackStub extends android.os.Binder implements com.vivo.connbase.SessionCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.ISessionCallback";
    /** Construct the stub at attach it to the interface. */
    public SessionCallbackStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.SessionCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.SessionCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.SessionCallback))) {
        return ((com.vivo.connbase.SessionCallback)iin);
      }
      return new com.vivo.connbase.SessionCallback.SessionCallbackStub.Proxy(obj);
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
    private static class Proxy implements com.vivo.connbase.SessionCallback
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
      public static com.vivo.connbase.SessionCallback sDefaultImpl;
    }
    public static boolean setDefaultImpl(com.vivo.connbase.SessionCallback impl) {
      if (SessionCallbackStub.Proxy.sDefaultImpl == null && impl != null) {
        SessionCallbackStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.SessionCallback getDefaultImpl() {
      return SessionCallbackStub.Proxy.sDefaultImpl;
    }
  }
}
