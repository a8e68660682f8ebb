/*
 * Defines a Binder IPC contract for a remote service that starts skills, runs skill tests, starts
 * dictation, registers callbacks and releases resources, plus the stub and proxy that carry those
 * calls between processes. A client turns an IBinder into this interface with asInterface and gets
 * either a local object or a proxy. The proxy packs each call's arguments into a Parcel behind the
 * interface token and sends them with a fixed transaction code. On the service side, onTransact
 * checks the token, unpacks the arguments in the same order and calls the matching method of the
 * concrete subclass. Every call here is one-way, so callers get no return value and results come
 * back only through the callback objects they pass in.
 */
package com.vivo.actor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.vivo.agentsdk.AgentCallback;

public interface IActorManagerService extends IInterface {
    void registerAgent(AgentCallback callback) throws RemoteException;

    void registerSkillCallback(ISkillCallback callback) throws RemoteException;

    void release() throws RemoteException;

    void runSkillTest(String str, ISkillTestCallback iSkillTestCallback) throws RemoteException;

    void startDictation(String str, String str2, IDictationCallback iDictationCallback) throws RemoteException;

    void startSkill(String str) throws RemoteException;

    /**
     * Service-side base class: a subclass implements the six methods, and incoming transactions
     * reach them through onTransact.
     */
    abstract class ActorManagerServiceStub extends Binder implements IActorManagerService {

        /**
         * Client-side wrapper for a binder in another process; it holds no state beyond the remote
         * binder.
         */
        private static class ActorManagerServiceProxy implements IActorManagerService {
            private IBinder remote;

            ActorManagerServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void startSkill(String str) throws RemoteException {
                // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting for the
                // service and no reply parcel is used; the parcel is recycled in finally even if
                // transact throws.
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.actor.IActorManagerService");
                    obtain.writeString(str);
                    // Code 1 must match case 1 in onTransact; codes 1 to 6 pair each proxy method
                    // with its stub case, so renumbering one side alone would route calls to the
                    // wrong method.
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void registerAgent(AgentCallback agentCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.actor.IActorManagerService");
                    // A null callback is sent as a null binder, which the stub's asInterface turns
                    // back into null.
                    obtain.writeStrongBinder(agentCallback != null ? agentCallback.asBinder() : null);
                    this.remote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void registerSkillCallback(ISkillCallback iSkillCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.actor.IActorManagerService");
                    obtain.writeStrongBinder(iSkillCallback != null ? iSkillCallback.asBinder() : null);
                    this.remote.transact(3, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.actor.IActorManagerService");
                    this.remote.transact(4, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void runSkillTest(String str, ISkillTestCallback iSkillTestCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.actor.IActorManagerService");
                    obtain.writeString(str);
                    // The string is written before the callback binder because the stub reads them
                    // in that order; swapping them would misread the parcel.
                    obtain.writeStrongBinder(iSkillTestCallback != null ? iSkillTestCallback.asBinder() : null);
                    this.remote.transact(5, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void startDictation(String str, String str2, IDictationCallback iDictationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.actor.IActorManagerService");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // The two strings and then the binder are written in the order case 6 reads
                    // them.
                    obtain.writeStrongBinder(iDictationCallback != null ? iDictationCallback.asBinder() : null);
                    this.remote.transact(6, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public ActorManagerServiceStub() {
            // Registers this object under the descriptor so that queryLocalInterface on it returns
            // this instance and asInterface skips the proxy for callers in the same process.
            attachInterface(this, "com.vivo.actor.IActorManagerService");
        }

        public static IActorManagerService asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.actor.IActorManagerService");
            // A local object attached under this descriptor is used directly, with no marshalling;
            // any other binder is wrapped in a proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IActorManagerService)) ? new ActorManagerServiceProxy(iBinder) : (IActorManagerService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match, so a parcel meant for another interface is rejected before its
                    // arguments are read.
                    parcel.enforceInterface("com.vivo.actor.IActorManagerService");
                    startSkill(parcel.readString());
                    // No reply is written because the proxy sends every call one-way.
                    return true;
                case 2:
                    parcel.enforceInterface("com.vivo.actor.IActorManagerService");
                    registerAgent(AgentCallback.Stub.asInterface(parcel.readStrongBinder()));
                    return true;
                case 3:
                    parcel.enforceInterface("com.vivo.actor.IActorManagerService");
                    registerSkillCallback(ISkillCallback.SkillCallbackStub.asInterface(parcel.readStrongBinder()));
                    return true;
                case 4:
                    parcel.enforceInterface("com.vivo.actor.IActorManagerService");
                    release();
                    return true;
                case 5:
                    parcel.enforceInterface("com.vivo.actor.IActorManagerService");
                    runSkillTest(parcel.readString(), ISkillTestCallback.SkillTestCallbackStub.asInterface(parcel.readStrongBinder()));
                    return true;
                case 6:
                    parcel.enforceInterface("com.vivo.actor.IActorManagerService");
                    startDictation(parcel.readString(), parcel.readString(), IDictationCallback.DictationCallbackStub.asInterface(parcel.readStrongBinder()));
                    return true;
                // IBinder.INTERFACE_TRANSACTION: answers a descriptor query with this interface's
                // name.
                case 1598968902:
                    parcel2.writeString("com.vivo.actor.IActorManagerService");
                    return true;
                // Other codes fall back to Binder's default handling, which returns false for
                // codes it does not know.
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }
}
