package com.iflytek.yd.speech.msc.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.msc.MSCSessionInfo;

/**
 * An MSCSessionInfo that crosses the app-id service binder. Built from the caller's own object;
 * what the service writes back is read into both this copy and the caller's object.
 */
public class MSCSessionInfoIpc extends MSCSessionInfo implements Parcelable {

    private final MSCSessionInfo target;

    public static final Creator<MSCSessionInfoIpc> CREATOR = new Creator<MSCSessionInfoIpc>() {
        @Override
        public MSCSessionInfoIpc createFromParcel(Parcel in) {
            MSCSessionInfoIpc info = new MSCSessionInfoIpc(null);
            info.readFromParcel(in);
            return info;
        }

        @Override
        public MSCSessionInfoIpc[] newArray(int size) {
            return new MSCSessionInfoIpc[size];
        }
    };

    public MSCSessionInfoIpc(MSCSessionInfo info) {
        target = info;
        if (info != null) {
            copy(info, this);
        }
    }

    public void readFromParcel(Parcel in) {
        errorcode = in.readInt();
        sesstatus = in.readInt();
        epstatues = in.readInt();
        rsltstatus = in.readInt();
        buflen = in.readInt();
        buffer = in.createByteArray();
        if (target != null) {
            copy(this, target);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorcode);
        dest.writeInt(sesstatus);
        dest.writeInt(epstatues);
        dest.writeInt(rsltstatus);
        dest.writeInt(buflen);
        dest.writeByteArray(buffer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static void copy(MSCSessionInfo from, MSCSessionInfo to) {
        to.errorcode = from.errorcode;
        to.sesstatus = from.sesstatus;
        to.epstatues = from.epstatues;
        to.rsltstatus = from.rsltstatus;
        to.buflen = from.buflen;
        to.buffer = from.buffer;
    }
}
