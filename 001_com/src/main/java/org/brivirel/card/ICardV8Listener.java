/*
 * Defines a Binder callback interface with five calls, together with the Stub and Proxy that carry
 * those calls between processes. A caller holding a remote binder gets a Proxy from asInterface,
 * which writes the interface token and the arguments into a Parcel and sends them under a fixed
 * transaction code. On the receiving side, Stub.onTransact checks the token, reads the arguments
 * in the same order and calls the implementation. v8MethodCallbackSync and isClientJsThreadDied
 * wait for a reply; the other three are one-way, so the caller neither blocks nor sees results or
 * remote exceptions.
 */
package org.brivirel.card;

public interface ICardV8Listener extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements ICardV8Listener
  {
    /**
     * Each Proxy call writes this token first, and enforceInterface checks it on receipt, so both
     * ends must use the same string.
     */
    private static final java.lang.String DESCRIPTOR = "org.brivirel.card.ICardV8Listener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under the descriptor so that queryLocalInterface finds it when the
      // binder is used within the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an ICardV8Listener interface,
     * generating a proxy if needed.
     */
    public static ICardV8Listener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Within the same process the binder hands back the implementation itself, which is then
      // called directly without marshalling; otherwise a Proxy wraps the remote binder. A null
      // binder yields null.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof ICardV8Listener))) {
        return ((ICardV8Listener)iin);
      }
      return new Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Each case must read its arguments in the order the Proxy wrote them, since a Parcel carries
     * no field names. One-way cases write nothing to reply, and codes not listed here go to
     * Binder's default handling.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code) {
        case TRANSACTION_v8MethodCallbackSync: {
          data.enforceInterface(descriptor);
          String module = data.readString();
          String method = data.readString();
          java.lang.String _result = this.v8MethodCallbackSync(module, method);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_v8MethodCallbackAsync: {
          data.enforceInterface(descriptor);
          java.lang.String module = data.readString();
          java.lang.String method = data.readString();
          this.v8MethodCallbackAsync(module, method);
          return true;
        }
        case TRANSACTION_isClientJsThreadDied: {
          data.enforceInterface(descriptor);
          boolean _result = this.isClientJsThreadDied();
          reply.writeNoException();
          // The boolean travels as an int, 1 or 0, and the Proxy treats any nonzero value as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_callNative: {
          data.enforceInterface(descriptor);
          int type = data.readInt();
          java.lang.String jsonData = data.readString();
          this.callNative(type, jsonData);
          return true;
        }
        case TRANSACTION_processV8Exception: {
          data.enforceInterface(descriptor);
          java.lang.String message = data.readString();
          java.lang.String stacktrace = data.readString();
          this.processV8Exception(message, stacktrace);
          return true;
        }
        // Answers the standard descriptor query with this interface's name.
        case INTERFACE_TRANSACTION:
          reply.writeString(descriptor);
          return true;
      }
      return super.onTransact(code, data, reply, flags);
    }
    /**
     * Marshals each call into a Parcel and sends it through mRemote; it holds no other state.
     */
    private static class Proxy implements ICardV8Listener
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
      /**
       * Blocks until the remote side replies. readException rethrows an exception the remote side
       * reported, and both Parcels are recycled whether or not it throws.
       */
      @Override public java.lang.String v8MethodCallbackSync(java.lang.String module, java.lang.String method) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
      	try{
        	_data.writeInterfaceToken(DESCRIPTOR);
        	_data.writeString(module);
        	_data.writeString(method);
        	mRemote.transact(Stub.TRANSACTION_v8MethodCallbackSync, _data, _reply, 0);
        	_reply.readException();
        	_result = _reply.readString();
      	}
        finally {
	        _reply.recycle();
	        _data.recycle();
        }
        return _result;
      }
      /**
       * With FLAG_ONEWAY and a null reply, transact returns without waiting for the remote call to
       * run.
       */
      @Override public void v8MethodCallbackAsync(java.lang.String module, java.lang.String method) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
	        _data.writeInterfaceToken(DESCRIPTOR);
	        _data.writeString(module);
	        _data.writeString(method);
	        mRemote.transact(Stub.TRANSACTION_v8MethodCallbackAsync, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
        	_data.recycle();
        }
      }
      @Override public boolean isClientJsThreadDied() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
        	_data.writeInterfaceToken(DESCRIPTOR);
        	mRemote.transact(Stub.TRANSACTION_isClientJsThreadDied, _data, _reply, 0);
        	_reply.readException();
        	_result = (0!=_reply.readInt());
        }
        finally {
        	_reply.recycle();
        	_data.recycle();
        }
        return _result;
      }
      @Override public void callNative(int type, java.lang.String jsonData) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
        	_data.writeInterfaceToken(DESCRIPTOR);
        	_data.writeInt(type);
        	_data.writeString(jsonData);
        	mRemote.transact(Stub.TRANSACTION_callNative, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
        	_data.recycle();
        }
      }
      @Override public void processV8Exception(java.lang.String message, java.lang.String stacktrace) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
        	_data.writeInterfaceToken(DESCRIPTOR);
        	_data.writeString(message);
        	_data.writeString(stacktrace);
        	mRemote.transact(Stub.TRANSACTION_processV8Exception, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
        	_data.recycle();
        }
      }
    }
    /**
     * Codes are numbered up from FIRST_CALL_TRANSACTION, and Proxy and Stub on both ends must
     * agree on every number, so changing one breaks peers that keep the old numbering.
     */
    static final int TRANSACTION_v8MethodCallbackSync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_v8MethodCallbackAsync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_isClientJsThreadDied = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_callNative = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_processV8Exception = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
  }
  public java.lang.String v8MethodCallbackSync(java.lang.String module, java.lang.String method) throws android.os.RemoteException;
  public void v8MethodCallbackAsync(java.lang.String module, java.lang.String method) throws android.os.RemoteException;
  public boolean isClientJsThreadDied() throws android.os.RemoteException;
  public void callNative(int type, java.lang.String jsonData) throws android.os.RemoteException;
  public void processV8Exception(java.lang.String message, java.lang.String stacktrace) throws android.os.RemoteException;
}
