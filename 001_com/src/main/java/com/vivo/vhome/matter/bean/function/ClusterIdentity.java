/*
 * Parcelable record of a cluster id, its attribute ids and a featureMap integer. writeToParcel
 * emits id, then the attribute list, then featureMap. The Parcel constructor and readFromParcel
 * both read in that same order, so the three must change together or every later value is misread.
 */
package com.vivo.vhome.matter.bean.function;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClusterIdentity implements Parcelable {
    private long id;//协议id
    /**
     * Null after the no-arg constructor until setAttributeIdList is called, and toString then
     * prints null for it.
     */
    private List<Long> attributeIdList;
    private int featureMap;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<Long> getAttributeIdList() {
        return attributeIdList;
    }

    public void setAttributeIdList(List<Long> attributeIdList) {
        this.attributeIdList = attributeIdList;
    }

    public int getFeatureMap() {
        return featureMap;
    }

    public void setFeatureMap(int featureMap) {
        this.featureMap = featureMap;
    }

    @Override
    public String toString() {
        return "{id:" + id + ", featureMap:" + featureMap + ", attributeId:" + attributeIdList + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeList(this.attributeIdList);
        dest.writeInt(this.featureMap);
    }

    /**
     * Refills an existing instance from a parcel and always replaces attributeIdList with a fresh
     * ArrayList rather than reusing the old one.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.attributeIdList = new ArrayList<Long>();
        // The Long class loader is passed so readList can rebuild the boxed Long elements.
        source.readList(this.attributeIdList, Long.class.getClassLoader());
        this.featureMap = source.readInt();
    }

    public ClusterIdentity() {
    }

    protected ClusterIdentity(Parcel in) {
        this.id = in.readLong();
        this.attributeIdList = new ArrayList<Long>();
        in.readList(this.attributeIdList, Long.class.getClassLoader());
        this.featureMap = in.readInt();
    }

    /**
     * Parcel looks up this field to rebuild ClusterIdentity objects, for example when FunctionId
     * reads back its cluster list.
     */
    public static final Creator<ClusterIdentity> CREATOR = new Creator<ClusterIdentity>() {
        @Override
        public ClusterIdentity createFromParcel(Parcel source) {
            return new ClusterIdentity(source);
        }

        @Override
        public ClusterIdentity[] newArray(int size) {
            return new ClusterIdentity[size];
        }
    };
}
