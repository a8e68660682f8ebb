/*
 * Binder callback that carries a skill result, a string and an int, from the service back to
 * whoever registered it. The proxy sends the call one-way, so the sender does not wait. The
 * receiving stub's onTransact checks the interface token, reads the string and then the int, and
 * hands them to onSkillResult without writing a reply.
 */
package com.vivo.actor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISkillCallback extends IInterface {
    void onSkillResult(String str, int i) throws RemoteException;

    abstract class SkillCallbackStub extends Binder implements ISkillCallback {

        private static class SkillCallbackProxy implements ISkillCallback {
            private IBinder remote;

            SkillCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onSkillResult(String str, int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.actor.ISkillCallback");
                    obtain.writeString(str);
                    obtain.writeInt(i);
                    // Flag 1 makes the call one-way; the null reply parcel matches the stub, which
                    // writes nothing back.
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public static ISkillCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.actor.ISkillCallback");
            // A null binder gives null; otherwise a local object attached under the descriptor is
            // used, or else the binder is wrapped in a proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ISkillCallback)) ? new SkillCallbackProxy(iBinder) : (ISkillCallback) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                // Codes other than 1 and the descriptor query go to Binder's default handling.
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString("com.vivo.actor.ISkillCallback");
                return true;
            }
            parcel.enforceInterface("com.vivo.actor.ISkillCallback");
            // The string is read before the int, matching the order the proxy wrote them.
            onSkillResult(parcel.readString(), parcel.readInt());
            return true;
        }
    }

}
