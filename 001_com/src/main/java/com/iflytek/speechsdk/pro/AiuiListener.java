/*
 * Defines a one-way Binder callback channel for five kinds of notification (result, audio
 * progress, event, status and error) passed between processes. A sender wraps a remote IBinder
 * with Stub.asInterface and calls methods on what it returns. For a remote binder that is a Proxy,
 * which writes the interface token and the arguments into a Parcel and sends them under a fixed
 * transaction code. The receiving process subclasses Stub, whose onTransact checks the token,
 * reads the arguments back in the same order and calls the matching method. Both sides must agree
 * on the descriptor, the codes and each method's argument order, or the receiver misreads or
 * refuses the call.
 */
package com.iflytek.speechsdk.pro;

import java.util.Map;

public interface AiuiListener extends android.os.IInterface
{
    /**
     * Receiving-side base class: a subclass implements the five methods and is handed to other
     * processes as a Binder object.
     */
    public static abstract class Stub extends android.os.Binder implements AiuiListener
    {
        /**
         * Interface token that every Proxy call writes first and that onTransact checks with
         * enforceInterface; a peer sending any other string has its call refused.
         */
        private static final String DESCRIPTOR = "com.iflytek.yd.speech.msc.ipc.IAiuiListenerIpc";
        /**
         * These codes are the only thing that selects the method across processes, so each value
         * must be the same on the sending and the receiving side: onResult is 1, onAudioProgress
         * 2, onEvent 3, onStatus 4 and onError 5.
         */
        static final int TRANSACTION_onAudioProgress = 2;
        static final int TRANSACTION_onError = 5;
        static final int TRANSACTION_onEvent = 3;
        static final int TRANSACTION_onResult = 1;
        static final int TRANSACTION_onStatus = 4;

        public Stub()
        {
            // Registering this object under DESCRIPTOR lets asInterface, in the same process, find
            // it through queryLocalInterface and call it directly without the Parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the object itself when the binder lives in
         * this process and implements AiuiListener, and otherwise a new Proxy that marshals every
         * call.
         */
        public static AiuiListener asInterface(android.os.IBinder obj)
        {
            if((obj == null))
            {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if(((iin != null) && (iin instanceof AiuiListener)))
            {
                return ((AiuiListener) iin);
            }
            // Each call for a remote binder builds a fresh Proxy; a Proxy holds nothing but the
            // binder, so separate proxies for one binder behave alike.
            return new AiuiListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            String descriptor = DESCRIPTOR;
            switch (code)
            {
                // Answers with the descriptor so that a caller can learn which interface this
                // binder implements.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onResult:
                {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    char[] _arg1 = data.createCharArray();
                    byte[] _arg2 = data.createByteArray();
                    byte[] _arg3 = data.createByteArray();
                    // The map's contents are unparcelled with this class's loader, so any custom
                    // Parcelable inside it must be loadable from here.
                    ClassLoader cl = this.getClass().getClassLoader();
                    Map _arg4 = data.readHashMap(cl);
                    this.onResult(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
                case TRANSACTION_onAudioProgress:
                {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    char[] _arg1 = data.createCharArray();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    int _arg5 = data.readInt();
                    this.onAudioProgress(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    return true;
                }
                case TRANSACTION_onEvent:
                {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    char[] _arg1 = data.createCharArray();
                    int _arg2 = data.readInt();
                    byte[] _arg3 = data.createByteArray();
                    this.onEvent(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                case TRANSACTION_onStatus:
                {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    char[] _arg1 = data.createCharArray();
                    int _arg2 = data.readInt();
                    byte[] _arg3 = data.createByteArray();
                    int _arg4 = data.readInt();
                    this.onStatus(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
                case TRANSACTION_onError:
                {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    char[] _arg1 = data.createCharArray();
                    byte[] _arg2 = data.createByteArray();
                    byte[] _arg3 = data.createByteArray();
                    ClassLoader cl = this.getClass().getClassLoader();
                    Map _arg4 = data.readHashMap(cl);
                    this.onError(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements AiuiListener
        {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote)
            {
                this.remote = remote;
            }

            public android.os.IBinder asBinder()
            {
                return remote;
            }

            public void onAudioProgress(String _arg0, char[] _arg1, int _arg2, int _arg3, byte[] _arg4, int _arg5) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(_arg0);
                    _data.writeCharArray(_arg1);
                    _data.writeInt(_arg2);
                    _data.writeInt(_arg3);
                    _data.writeByteArray(_arg4);
                    _data.writeInt(_arg5);
                    // FLAG_ONEWAY with a null reply parcel means the call returns once the data is
                    // handed to the driver. The listener's own exceptions are not reported back,
                    // and a slow listener does not block the sender.
                    remote.transact(TRANSACTION_onAudioProgress, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws; the parcel must not be touched after this.
                    _data.recycle();
                }
            }

            public void onEvent(String _arg0, char[] _arg1, int _arg2, byte[] _arg3) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(_arg0);
                    _data.writeCharArray(_arg1);
                    _data.writeInt(_arg2);
                    _data.writeByteArray(_arg3);
                    remote.transact(TRANSACTION_onEvent, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            public void onStatus(String _arg0, char[] _arg1, int _arg2, byte[] _arg3, int _arg4) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(_arg0);
                    _data.writeCharArray(_arg1);
                    _data.writeInt(_arg2);
                    _data.writeByteArray(_arg3);
                    _data.writeInt(_arg4);
                    remote.transact(TRANSACTION_onStatus, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            public void onResult(String _arg0, char[] _arg1, byte[] _arg2, byte[] _arg3, Map _arg4) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(_arg0);
                    _data.writeCharArray(_arg1);
                    _data.writeByteArray(_arg2);
                    _data.writeByteArray(_arg3);
                    // writeMap uses Parcel's generic value encoding, which matches readHashMap on
                    // the receiving side; a value of a type Parcel cannot write makes this throw a
                    // runtime exception before anything is sent.
                    _data.writeMap(_arg4);
                    remote.transact(TRANSACTION_onResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            public void onError(String _arg0, char[] _arg1, byte[] _arg2, byte[] _arg3, Map _arg4) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(_arg0);
                    _data.writeCharArray(_arg1);
                    _data.writeByteArray(_arg2);
                    _data.writeByteArray(_arg3);
                    _data.writeMap(_arg4);
                    remote.transact(TRANSACTION_onError, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Every method declares RemoteException because a Proxy call can fail in transport, for
     * example when the receiving process has died.
     */
    public void onAudioProgress(String _arg0, char[] _arg1, int _arg2, int _arg3, byte[] _arg4, int _arg5) throws android.os.RemoteException;

    public void onEvent(String sessionID, char[] _arg1, int _arg2, byte[] _arg3) throws android.os.RemoteException;

    public void onStatus(String _arg0, char[] _arg1, int _arg2, byte[] _arg3, int _arg4) throws android.os.RemoteException;

    public void onResult(String _arg0, char[] _arg1, byte[] _arg2, byte[] _arg3, Map _arg4) throws android.os.RemoteException;

    public void onError(String _arg0, char[] _arg1, byte[] _arg2, byte[] _arg3, Map _arg4) throws android.os.RemoteException;
}
