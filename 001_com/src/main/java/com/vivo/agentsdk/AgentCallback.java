/*
 * Binder interface through which the agent calls back into a client with events, messages, codes,
 * prompts, notifications, cards and a finish signal. Stub is the receiving side: onTransact reads
 * each call's arguments from the Parcel and hands them to the abstract method matching its
 * transaction code. Proxy2 is the sending side for a binder in another process: each method writes
 * the interface token and its arguments in a fixed order, makes a blocking transact with the
 * matching code, and rethrows any exception written in the reply. asInterface picks between the
 * local object and a Proxy2, and the write order in each proxy method must match the read order in
 * onTransact.
 */
package com.vivo.agentsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RemoteViews;

/**
 * The callback functions of calling Agent.
 * All callback functions would return nothing. If something deadly
 * happen invoking them, just throw {@link RemoteException}.
 */
public interface AgentCallback extends IInterface {

    /**
     * The callback of handling {@code command}.
     *
     * @param command The string of command.
     * @throws RemoteException Throw this exception, if something deadly happen.
     */
    void onEvent(String command) throws RemoteException;

    /**
     * Show a short message.
     *
     * @param simpleMessage the message
     * @throws RemoteException Throw this exception, if something deadly happen.
     */
    void onMessage(String simpleMessage) throws RemoteException;

    /**
     * Output some output by code
     *
     * @param code  the code
     * @throws RemoteException Throw this exception, if something deadly happen.
     */
    void onCode(int code) throws RemoteException;

    /**
     * Ask user something.
     *
     * @param message the message
     * @throws RemoteException Throw this exception, if something deadly happen.
     */
    void onPrompt(String message) throws RemoteException;

    /**
     * Just send a notification.
     *
     * @throws RemoteException Throw this exception, if something deadly happen.
     */
    void onNotify(String message) throws RemoteException;

    /**
     * Show a specific view inflated by {@code rv}
     *
     * @param message The string to support parsing {@code rv}.
     * @throws RemoteException Throw this exception, if something deadly happen.
     */
    void showCard(RemoteViews rv, String message) throws RemoteException;

    /**
     * Show a specific view inflated by {@code rv}
     *
     * @param message The string to support parsing {@code rv}.
     * @throws RemoteException Throw this exception, if something deadly happen.
     */
    void showCardDetailed(RemoteViews rv, String message, String action,
                          boolean needSentiment, boolean hideView) throws RemoteException;

    /**
     * The task has finished.
     *
     * @throws RemoteException Throw this exception, if something deadly happen.
     */
    void onFinish(String command) throws RemoteException;

    /**
     * The local implement of {@code AgentCallback}.
     */
    abstract class Stub extends Binder implements AgentCallback {

        /**
         * Written as the interface token by every proxy call and checked by enforceInterface on
         * receipt; both processes must use the same string, since a mismatch makes
         * enforceInterface throw a SecurityException.
         */
        static final String TRANSACTION_DESCRIPTION = "com.vivo.agentsdk.IAgentCallback";

        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION, so both sides must be built with
         * the same list; inserting a code in the middle shifts every later one and makes older
         * peers call the wrong method.
         */
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_onCode = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_onPrompt = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_onNotify = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_showCard = IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_showCardDetailed = IBinder.FIRST_CALL_TRANSACTION + 6;

        /**
         * The task has finished.
         */
        static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface on it returns
            // this object to callers in the same process.
            this.attachInterface(this, TRANSACTION_DESCRIPTION);
        }

        /**
         * Cast the {@link IBinder} to {@link AgentCallback}
         */
        public static AgentCallback asInterface(IBinder binder) {
            if (binder == null) {
                // A null binder gives a null callback rather than a proxy.
                return null;
            }
            IInterface iInterface =
                    binder.queryLocalInterface(TRANSACTION_DESCRIPTION);
            // In the same process the Stub itself is returned and calls are plain method calls
            // with no parceling; otherwise every call goes through a Proxy2.
            if (iInterface != null && iInterface instanceof AgentCallback) {
                return (AgentCallback) iInterface;
            }
            // Any other non-null binder is wrapped in a new Proxy2 on each call.
            return new Proxy2(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the descriptor query that callers such as getInterfaceDescriptor
                    // send.
                    reply.writeString(TRANSACTION_DESCRIPTION);
                    return true;
                case TRANSACTION_onEvent:
                    // Reads the interface token first; the arguments follow in the order the proxy
                    // wrote them.
                    data.enforceInterface(TRANSACTION_DESCRIPTION);
                    String resultText = data.readString();
                    this.onEvent(resultText);
                    // Marks the reply as exception-free so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onMessage:
                    data.enforceInterface(TRANSACTION_DESCRIPTION);
                    String message = data.readString();
                    this.onMessage(message);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCode:
                    data.enforceInterface(TRANSACTION_DESCRIPTION);
                    int obj_code = data.readInt();
                    this.onCode(obj_code);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPrompt:
                    data.enforceInterface(TRANSACTION_DESCRIPTION);
                    String obj = data.readString();
                    this.onPrompt(obj);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onNotify:
                    data.enforceInterface(TRANSACTION_DESCRIPTION);
                    // The string is handed to onNotify as its message.
                    String requestSlot = data.readString();
                    this.onNotify(requestSlot);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_showCard: {
                    data.enforceInterface(TRANSACTION_DESCRIPTION);
                    RemoteViews v;
                    // A leading int tells whether a RemoteViews follows: nonzero means one was
                    // written, 0 means the proxy passed null.
                    if (0 != data.readInt()) {
                        v = RemoteViews.CREATOR.createFromParcel(data);
                    } else {
                        v = null;
                    }
                    // The message comes after the RemoteViews, matching the proxy's write order.
                    String cardMessage = data.readString();
                    this.showCard(v, cardMessage);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showCardDetailed: {
                    data.enforceInterface(TRANSACTION_DESCRIPTION);
                    RemoteViews cardView;
                    if (0 != data.readInt()) {
                        cardView = RemoteViews.CREATOR.createFromParcel(data);
                    } else {
                        cardView = null;
                    }
                    String cardFlag = data.readString();
                    String cardAction = data.readString();
                    // Booleans travel as ints; any nonzero value reads as true, so 1 gives true
                    // and 0 false.
                    boolean sentiment = (0 != data.readInt());
                    boolean hinShowView = (0 != data.readInt());
                    // cardFlag, cardAction, sentiment and hinShowView are passed as message,
                    // action, needSentiment and hideView.
                    this.showCardDetailed(cardView, cardFlag, cardAction, sentiment, hinShowView);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinish: {
                    data.enforceInterface(TRANSACTION_DESCRIPTION);
                    String resultCommand = data.readString();
                    this.onFinish(resultCommand);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed here fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            // For the local Stub the binder is this object.
            return this;
        }

        /**
         * Sending side used by asInterface when the binder lives in another process; each method
         * follows the same obtain, write, transact, read, recycle sequence.
         */
        private static class Proxy2 implements AgentCallback {

            /**
             * The other process's binder, also returned by asBinder.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onEvent(String resultText) throws RemoteException {
                // Both parcels come from the platform's pool and go back in the finally block even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_DESCRIPTION);
                    data.writeString(resultText);
                    // Flags 0 makes this a two-way call: it waits until the receiving onTransact
                    // has returned.
                    this.remote.transact(
                            TRANSACTION_onEvent,
                            data,
                            reply,
                            0
                    );
                    // Rethrows an exception the receiving side wrote into the reply; after
                    // writeNoException it returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMessage(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_DESCRIPTION);
                    data.writeString(message);
                    this.remote.transact(
                            TRANSACTION_onMessage,
                            data,
                            reply,
                            0
                    );
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCode(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_DESCRIPTION);
                    // The code is sent as a plain int and read back with readInt.
                    data.writeInt(code);
                    this.remote.transact(
                            TRANSACTION_onCode,
                            data,
                            reply,
                            0
                    );
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrompt(String obj) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_DESCRIPTION);
                    // Same single-string layout as onEvent, told apart only by its transaction
                    // code.
                    data.writeString(obj);
                    this.remote.transact(
                            TRANSACTION_onPrompt,
                            data,
                            reply,
                            0
                    );
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNotify(String requestSlot) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_DESCRIPTION);
                    data.writeString(requestSlot);
                    this.remote.transact(
                            TRANSACTION_onNotify,
                            data,
                            reply,
                            0
                    );
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showCard(RemoteViews rv, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_DESCRIPTION);
                    if (rv != null) {
                        // Writes the presence flag 1 and then the RemoteViews itself; 0 alone
                        // stands for null, and the Stub reads the flag first to know which case
                        // applies.
                        data.writeInt(1);
                        rv.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(message);
                    this.remote.transact(
                            TRANSACTION_showCard,
                            data,
                            reply,
                            0
                    );
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showCardDetailed(RemoteViews rv, String message, String action,
                                         boolean needSentiment, boolean hideView) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_DESCRIPTION);
                    if (rv != null) {
                        data.writeInt(1);
                        rv.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Order must stay message, action, needSentiment, hideView, the order in which
                    // the Stub reads them after the RemoteViews.
                    data.writeString(message);
                    data.writeString(action);
                    // Booleans are sent as 1 or 0 ints.
                    data.writeInt((needSentiment) ? 1 : 0);
                    data.writeInt((hideView) ? 1 : 0);
                    this.remote.transact(
                            TRANSACTION_showCardDetailed,
                            data,
                            reply,
                            0
                    );
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinish(String command) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TRANSACTION_DESCRIPTION);
                    data.writeString(command);
                    this.remote.transact(
                            TRANSACTION_onFinish,
                            data,
                            reply,
                            0
                    );
                    // As in the other methods, the reply is read before the parcels are recycled
                    // in finally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
