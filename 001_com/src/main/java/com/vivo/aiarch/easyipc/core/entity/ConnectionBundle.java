/*
 * Bundles a token, a process id, a MethodInfo and an array of ArgInfo into one Parcelable for
 * passing between processes. writeToParcel writes the four fields in that order, and
 * readFromParcel reads them back in the same order; it is reached only through CREATOR and the
 * private no-argument constructor.
 */
package com.vivo.aiarch.easyipc.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.aiarch.easyipc.core.wrapper.ArgInfo;
import com.vivo.aiarch.easyipc.core.wrapper.MethodInfo;

public class ConnectionBundle implements Parcelable {
    private long token;
    private int pid;
    private MethodInfo info;
    private ArgInfo[] requests;

    public static final Creator<ConnectionBundle> CREATOR = new Creator<ConnectionBundle>() {

        @Override
        public ConnectionBundle createFromParcel(Parcel source) {
            return readEntity(source);
        }

        @Override
        public ConnectionBundle[] newArray(int size) {
            return createArray(size);
        }


        public ConnectionBundle readEntity(Parcel parcel) {
            ConnectionBundle holder = new ConnectionBundle();
            holder.readFromParcel(parcel);
            return holder;
        }

        public ConnectionBundle[] createArray(int size) {
            return new ConnectionBundle[size];
        }

    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(token);
        parcel.writeInt(pid);
        parcel.writeParcelable(info, flags);
        // A null array is written as such, and readFromParcel maps it back to a null requests
        // field.
        parcel.writeParcelableArray(requests, flags);
    }

    private void readFromParcel(Parcel parcel) {
        token = parcel.readLong();
        pid = parcel.readInt();
        // The class's own loader is passed so that the nested MethodInfo and ArgInfo classes can
        // be found while unparcelling.
        ClassLoader cl = ConnectionBundle.class.getClassLoader();
        info = parcel.readParcelable(cl);
        Parcelable[] array = parcel.readParcelableArray(cl);
        if (array == null) {
            requests = null;
        } else {
            // Elements are copied one by one because the returned array is a Parcelable[]; casting
            // it straight to ArgInfo[] would throw ClassCastException.
            int length = array.length;
            requests = new ArgInfo[length];
            for (int i = 0; i < length; ++i) {
                requests[i] = (ArgInfo) array[i];
            }
        }
    }

    private ConnectionBundle() {

    }


    public ConnectionBundle(long token, int pid, MethodInfo info, ArgInfo[] requests) {
        this.token = token;
        this.pid = pid;
        this.info = info;
        this.requests = requests;
    }

    public ArgInfo[] getRequests() {
        return requests;
    }

    public int getPid() {
        return pid;
    }

    public MethodInfo getInfo() {
        return info;
    }

    public long getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
