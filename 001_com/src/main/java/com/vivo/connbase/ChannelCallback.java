package com.vivo.connbase;
/**
 * Binder callback that the connection client registers with the connection service for a transport channel's events.
 */
public interface ChannelCallback extends android.os.IInterface
{
  /** Default implementation for ChannelCallback. */
  public static class Default implements com.vivo.connbase.ChannelCallback
  {
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class ChannelCallbackStub extends android.os.Binder implements com.vivo.connbase.ChannelCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.connbase.IChannelCallback";
    /** Construct the stub at attach it to the interface. */
    public ChannelCallbackStub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.connbase.ChannelCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.connbase.ChannelCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.connbase.ChannelCallback))) {
        return ((com.vivo.connbase.ChannelCallback)iin);
      }
      return new com.vivo.connbase.ChannelCallback.ChannelCallbackStub.Proxy(obj);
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
    private static class Proxy implements com.vivo.connbase.ChannelCallback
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
      public static com.vivo.connbase.ChannelCallback sDefaultImpl;
    }
    public static boolean setDefaultImpl(com.vivo.connbase.ChannelCallback impl) {
      if (ChannelCallbackStub.Proxy.sDefaultImpl == null && impl != null) {
        ChannelCallbackStub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.vivo.connbase.ChannelCallback getDefaultImpl() {
      return ChannelCallbackStub.Proxy.sDefaultImpl;
    }
  }
}
