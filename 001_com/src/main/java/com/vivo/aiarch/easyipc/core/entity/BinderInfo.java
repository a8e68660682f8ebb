/*
 * Carries an IPC channel plus a name and an integer code across a Parcel, sending the channel as a
 * strong binder and turning the received binder back into an IpcChannel on the reading side. The
 * Parcel constructor and writeToParcel must keep the same field order: binder, then name, then
 * code.
 */
package com.vivo.aiarch.easyipc.core.entity;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.aiarch.easyipc.core.channel.IpcChannel;

public class BinderInfo implements Parcelable {
    private IpcChannel channel;
    private String name;
    private int code;

    public BinderInfo(IpcChannel channel, String name, int code) {
        this.channel = channel;
        this.name = name;
        this.code = code;
    }

    /**
     * Reached only through CREATOR, and reads the fields in exactly the order writeToParcel wrote
     * them.
     */
    private BinderInfo(Parcel source) {
        IBinder b = source.readStrongBinder();
        channel = IpcChannel.IpcChannelStub.asInterface(b);
        name = source.readString();
        code = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null channel is written as a null binder, so an instance built without a channel can
        // still be parcelled.
        IBinder b = channel == null ? null : channel.asBinder();
        parcel.writeStrongBinder(b);
        parcel.writeString(name);
        parcel.writeInt(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public IpcChannel getChannel() {
        return channel;
    }

    public void setChannel(IpcChannel channel) {
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static final Creator<BinderInfo> CREATOR = new Creator<BinderInfo>() {

        @Override
        public BinderInfo createFromParcel(Parcel source) {
            return readEntity(source);
        }

        @Override
        public BinderInfo[] newArray(int size) {
            return createArray(size);
        }

        public BinderInfo readEntity(Parcel parcel) {
            return new BinderInfo(parcel);
        }

        public BinderInfo[] createArray(int size) {
            return new BinderInfo[size];
        }

    };
}
