/*
 * Parcelable holder for a name, an integer kind and a list of Long values. writeToParcel and the
 * private Parcel constructor, which CREATOR calls, write and read these fields in that order.
 */
package com.vivo.aiarch.easyipc.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParamsInfo implements Parcelable {

    private String name;
    private int kind;
    private List<Long> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public List<Long> getValues() {
        return values;
    }

    public void setValues(List<Long> values) {
        this.values = values;
    }

    public ParamsInfo(String name, int kind, List<Long> values) {
        this.name = name;
        this.kind = kind;
        this.values = values;
    }

    public static final Creator<ParamsInfo> CREATOR = new Creator<ParamsInfo>() {

        @Override
        public ParamsInfo createFromParcel(Parcel source) {
            return readEntity(source);
        }

        @Override
        public ParamsInfo[] newArray(int size) {
            return createArray(size);
        }

        public ParamsInfo readEntity(Parcel parcel) {
            return new ParamsInfo(parcel);
        }

        public ParamsInfo[] createArray(int size) {
            return new ParamsInfo[size];
        }

    };

    private ParamsInfo(Parcel parcel) {
        // The constructor is private and only CREATOR calls it, so getClass() is ParamsInfo and
        // list elements are resolved with this class's loader.
        final ClassLoader cl = getClass().getClassLoader();
        name = parcel.readString();
        kind = parcel.readInt();
        // readArrayList returns an untyped ArrayList, so nothing checks that the elements are
        // really Long; they are whatever the writer put in.
        values = parcel.readArrayList(cl);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeInt(kind);
        // writeList tags each element with its type, which lets readArrayList rebuild the Long
        // objects on the other side.
        parcel.writeList(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
