/*
 * Defines a Binder interface through which a remote caller reports activity starts and stops, each
 * as two ints and an optional ComponentName. Stub unpacks incoming transactions and calls the
 * matching abstract method: transaction 1 maps to onActivityStarted and 2 to onActivityStopped.
 */
package vivo.contentcatcher;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IActivityObserver
        extends IInterface {
    public abstract void onActivityStarted(int first, int second, ComponentName componentName);

    public abstract void onActivityStopped(int first, int second, ComponentName componentName);

    public static abstract class Stub
            extends Binder
            implements IActivityObserver {
        public Stub() {
            // Registers this object under the descriptor string that enforceInterface checks in
            // onTransact.
            attachInterface(this, "vivo.contentcatcher.IActivityObserver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // 1598968902 is INTERFACE_TRANSACTION, answered with the descriptor
            if (code != 1598968902) {
                ComponentName componentName = null;
                switch (code) {
                    default:
                        return super.onTransact(code, data, reply, flags);
                    case 2:
                        data.enforceInterface("vivo.contentcatcher.IActivityObserver");
                        // The parameters flags and code are reused to hold the two ints, read in
                        // the order they are passed on.
                        flags = data.readInt();
                        code = data.readInt();
                        // A non-zero int marks that a ComponentName follows in the parcel; zero
                        // leaves it null.
                        if (data.readInt() != 0) {
                            componentName = ComponentName.CREATOR.createFromParcel(data);
                        }
                        onActivityStopped(flags, code, componentName);
                        reply.writeNoException();
                        return true;
                    // Case 1 has no body, so it leaves the switch and runs the start handling
                    // below.
                    case 1:
                }
                data.enforceInterface("vivo.contentcatcher.IActivityObserver");
                flags = data.readInt();
                code = data.readInt();
                if (data.readInt() != 0) {
                    componentName = ComponentName.CREATOR.createFromParcel(data);
                }
                onActivityStarted(flags, code, componentName);
                reply.writeNoException();
                return true;
            }
            reply.writeString("vivo.contentcatcher.IActivityObserver");
            return true;
        }
    }
}
