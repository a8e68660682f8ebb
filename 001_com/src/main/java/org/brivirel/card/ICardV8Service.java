/*
 * Defines the Binder interface through which a client sends requests, most of them naming a
 * package, to whatever implements the Stub on the other side, along with the Stub that dispatches
 * incoming transactions and the Proxy that sends them. registerJsRuntime passes an ICardV8Listener
 * binder, which gives the receiving side a channel for calls in the opposite direction.
 * registerJsRuntime, executeVoidJavaScript, executeJavaScript and executeBooleanScript wait for a
 * reply; executeV8Function, executeFunction, shutDown and changeV8ThreadStatus are one-way. Every
 * request starts with the interface token, and the argument order written by each Proxy method
 * must match what onTransact reads.
 */
package org.brivirel.card;

/**
 * 卡片V8服务进程通信接口
 */
public interface ICardV8Service extends android.os.IInterface {
    /**
     * 注册到JS线程中
     *
     * @param package_name 包名
     * @param listener     卡片JsThread监听器
     */
    int registerJsRuntime(String package_name,
                          ICardV8Listener listener) throws android.os.RemoteException;

    /**
     * 在指定的js线程环境上执行js代码 exec
     *
     * @param package_name
     * @param js_source
     */
    void executeVoidJavaScript(String package_name,
                               String js_source) throws android.os.RemoteException;

    /**
     * 执行JS代码，返回布尔结果
     *
     * @param package_name
     * @param has_src
     * @param js_source
     * @return
     */
    boolean executeBooleanScript(String package_name,
                                 boolean has_src, String js_source) throws android.os.RemoteException;

    /**
     * 执行JS 代码
     *
     * @param package_name 包名
     * @param js_source    js 代码
     */
    void executeJavaScript(String package_name,
                           String js_source) throws android.os.RemoteException;

    /**
     * 执行V8函数
     *
     * @param package_name
     * @param method
     * @param args
     */
    void executeV8Function(String package_name,
                           String method, String args) throws android.os.RemoteException;

    /**
     * 执行JS函数
     *
     * @param package_name
     * @param callbackId
     * @param args
     */
    void executeFunction(String package_name,
                         int callbackId, String args) throws android.os.RemoteException;

    /**
     * 关闭JsThread
     */
    void shutDown(String package_name,
                  long milliseconds) throws android.os.RemoteException;

    /**
     * 修改V8线程的异常状态
     */
    void changeV8ThreadStatus(boolean has_excepted) throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements ICardV8Service {
        /**
         * Each Proxy call writes this token first, and enforceInterface checks it on receipt, so
         * both processes must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "org.brivirel.card.ICardV8Service";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under the descriptor so that a same-process
            // queryLocalInterface returns it instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICardV8Service interface,
         * generating a proxy if needed.
         */
        public static ICardV8Service asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder that lives in this process yields the implementation itself, which is
            // called directly; a remote binder is wrapped in a Proxy, and a null binder gives
            // null.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICardV8Service))) {
                return ((ICardV8Service) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Tests the code against each transaction in turn; since the codes are distinct, the order
         * of the tests does not matter. Every case must read its arguments exactly in the order
         * the matching Proxy method wrote them.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            if (code == Stub.TRANSACTION_registerJsRuntime) {
                data.enforceInterface(descriptor);
                java.lang.String package_name;
                package_name = data.readString();
                org.brivirel.card.ICardV8Listener listener;
                // The listener arrives as a binder and is turned back into an ICardV8Listener: the
                // implementation object itself within one process, a Proxy otherwise, and null if
                // the caller sent no listener.
                listener = org.brivirel.card.ICardV8Listener.Stub.asInterface(data.readStrongBinder());
                int _result = this.registerJsRuntime(package_name, listener);
                // Written before the result, so the caller's readException finds no error and then
                // reads the int.
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            if (code == Stub.TRANSACTION_executeVoidJavaScript) {
                data.enforceInterface(descriptor);
                String package_name;
                package_name = data.readString();
                String script;
                script = data.readString();
                this.executeVoidJavaScript(package_name, script);
                // No value is returned, but writing the no-exception marker lets the waiting
                // caller's readException return normally.
                reply.writeNoException();
                return true;
            }
            if (code == Stub.TRANSACTION_executeBooleanScript) {
                data.enforceInterface(descriptor);
                java.lang.String package_name;
                package_name = data.readString();
                boolean has_src;
                // Booleans travel as ints: 0 is false and any other value is true.
                has_src = (0 != data.readInt());
                java.lang.String script;
                script = data.readString();
                boolean _result = this.executeBooleanScript(package_name, has_src, script);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            if (code == Stub.TRANSACTION_executeJavaScript) {
                data.enforceInterface(descriptor);
                String package_name;
                package_name = data.readString();
                String script;
                script = data.readString();
                this.executeJavaScript(package_name, script);
                reply.writeNoException();
                return true;
            }
            if (code == Stub.TRANSACTION_executeV8Function) {
                data.enforceInterface(descriptor);
                java.lang.String package_name;
                package_name = data.readString();
                String module;
                module = data.readString();
                String method;
                method = data.readString();
                // The two strings read here as module and method are handed on, in that order, as
                // the interface's method and args parameters.
                this.executeV8Function(package_name, module, method);
                // One-way cases write nothing to reply, because the caller is not waiting for one.
                return true;
            }
            if (code == Stub.TRANSACTION_executeFunction) {
                data.enforceInterface(descriptor);
                java.lang.String package_name;
                package_name = data.readString();
                int callbackId;
                callbackId = data.readInt();
                java.lang.String args;
                args = data.readString();
                this.executeFunction(package_name, callbackId, args);
                return true;
            }
            if (code == Stub.TRANSACTION_shutDown) {
                data.enforceInterface(descriptor);
                java.lang.String package_name;
                package_name = data.readString();
                long milliseconds;
                // The Proxy writes this value with writeLong, so it must be read with readLong to
                // keep the later reads aligned.
                milliseconds = data.readLong();
                this.shutDown(package_name, milliseconds);
                return true;
            }
            // This call names no package; the boolean is the only argument sent.
            if (code == Stub.TRANSACTION_changeV8ThreadStatus) {
                data.enforceInterface(descriptor);
                boolean has_excepted;
                has_excepted = (0 != data.readInt());
                this.changeV8ThreadStatus(has_excepted);
                return true;
            }
            // Answers the standard descriptor query with this interface's name.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Marshals each call into a Parcel and sends it through mRemote; the descriptor is the
         * only other value it uses.
         */
        private static class Proxy implements ICardV8Service {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Sends the listener's binder, or null when the listener is null, and blocks for the
             * int result. readException rethrows a remote exception, and both Parcels are recycled
             * on every path.
             */
            @Override
            public int registerJsRuntime(java.lang.String package_name,
                                         org.brivirel.card.ICardV8Listener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(package_name);
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerJsRuntime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Although no value comes back, the call waits for the reply so that an exception
             * raised on the remote side reaches the caller.
             */
            @Override
            public void executeVoidJavaScript(java.lang.String package_name,
                                              java.lang.String script) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(package_name);
                    _data.writeString(script);
                    mRemote.transact(Stub.TRANSACTION_executeVoidJavaScript, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void executeJavaScript(java.lang.String package_name,
                                          java.lang.String script) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(package_name);
                    _data.writeString(script);
                    mRemote.transact(Stub.TRANSACTION_executeJavaScript, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way: no reply Parcel is obtained and transact returns without waiting, so
             * failures on the far side are not reported here.
             */
            @Override
            public void executeV8Function(java.lang.String package_name,
                                          java.lang.String module, java.lang.String method) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(package_name);
                    _data.writeString(module);
                    _data.writeString(method);
                    mRemote.transact(Stub.TRANSACTION_executeV8Function, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * callbackId goes as a 32-bit int between the two strings, and onTransact reads it in
             * the same position.
             */
            @Override
            public void executeFunction(java.lang.String package_name,
                                        int callbackId, java.lang.String args) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(package_name);
                    _data.writeInt(callbackId);
                    _data.writeString(args);
                    mRemote.transact(Stub.TRANSACTION_executeFunction, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Also one-way, so the caller does not wait for the remote shutDown to return.
             */
            @Override
            public void shutDown(java.lang.String package_name,
                                 long milliseconds) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(package_name);
                    _data.writeLong(milliseconds);
                    mRemote.transact(Stub.TRANSACTION_shutDown, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The boolean is sent as 1 or 0.
             */
            @Override
            public void changeV8ThreadStatus(boolean has_excepted) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((has_excepted) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_changeV8ThreadStatus, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Declared third in the interface but sent with the highest code; codes are fixed
             * numbers, so the order of declaration has no effect on the protocol.
             */
            @Override
            public boolean executeBooleanScript(java.lang.String package_name,
                                                boolean has_src, java.lang.String script) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(package_name);
                    _data.writeInt(((has_src) ? (1) : (0)));
                    _data.writeString(script);
                    mRemote.transact(Stub.TRANSACTION_executeBooleanScript, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Fixed codes counted up from FIRST_CALL_TRANSACTION; both processes must agree on each
         * one, so renumbering breaks peers built with the old numbers.
         */
        static final int TRANSACTION_registerJsRuntime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_executeVoidJavaScript = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_executeJavaScript = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_executeV8Function = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_executeFunction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_shutDown = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_changeV8ThreadStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_executeBooleanScript = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    }
}
