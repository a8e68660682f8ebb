/*
 * Binder callback that returns the int outcome of a skill test started through runSkillTest. The
 * proxy packs the interface token and the int and sends them one-way, so the service does not wait
 * for the receiver. The stub's onTransact checks the token, reads the int and calls
 * onSkillTestResult, writing no reply.
 */
package com.vivo.actor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISkillTestCallback extends IInterface {
    void onSkillTestResult(int i) throws RemoteException;

    abstract class SkillTestCallbackStub extends Binder implements ISkillTestCallback {

        private static class SkillTestCallbackProxy implements ISkillTestCallback {
            private IBinder remote;

            SkillTestCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onSkillTestResult(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.actor.ISkillTestCallback");
                    obtain.writeInt(i);
                    // Flag 1 sends the call one-way with no reply parcel, so an exception thrown
                    // on the receiving side is not reported back to the sender.
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public static ISkillTestCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.actor.ISkillTestCallback");
            // A local object attached under this descriptor is returned as is; any other non-null
            // binder is wrapped in a proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ISkillTestCallback)) ? new SkillTestCallbackProxy(iBinder) : (ISkillTestCallback) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                // Answers the descriptor query (IBinder.INTERFACE_TRANSACTION) with this
                // interface's name.
                parcel2.writeString("com.vivo.actor.ISkillTestCallback");
                return true;
            }
            // A token mismatch throws here, before the int is read.
            parcel.enforceInterface("com.vivo.actor.ISkillTestCallback");
            onSkillTestResult(parcel.readInt());
            return true;
        }
    }

}
