/*
 * Parcelable description of one endpoint: its id, a device type and the ClusterIdentity entries it
 * supports. The no-arg constructor and both parcel readers create the cluster list, so it is
 * non-null on every construction path, and isSupportOnOff relies on that when it iterates. The
 * parcel order is endPointId, cluster list, deviceType, which differs from the field declaration
 * order. The writer and both readers must keep that order.
 */
package com.vivo.vhome.matter.bean.function;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FunctionId implements Parcelable {
    private int endPointId;
    private int deviceType;
    private List<ClusterIdentity> clusterIdList;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getEndPointId() {
        return endPointId;
    }

    public void setEndPointId(int endPointId) {
        this.endPointId = endPointId;
    }

    public List<ClusterIdentity> getClusterIdList() {
        return clusterIdList;
    }

    /**
     * Appends to the existing list. Null or empty input leaves the list unchanged, and duplicates
     * are kept.
     */
    public void addAllClusterIdList(List<ClusterIdentity> clusterIdList) {
        if (clusterIdList != null && clusterIdList.size() > 0) {
            this.clusterIdList.addAll(clusterIdList);
        }
    }

    /**
     * Scans the list in order and returns true at the first entry whose id equals 6. For ids [3,
     * 6] it returns true on the second element; an empty list gives false.
     */
    public boolean isSupportOnOff() {
        for (ClusterIdentity clusterIdentity : clusterIdList){
            if (6 == clusterIdentity.getId()){
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints as endpoint, a colon, then the list's own toString, for example 1:[{id:6,
        // featureMap:0, attributeId:[0]}].
        return endPointId + ":" + clusterIdList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.endPointId);
        dest.writeList(this.clusterIdList);
        dest.writeInt(this.deviceType);
    }

    public void readFromParcel(Parcel source) {
        this.endPointId = source.readInt();
        this.clusterIdList = new ArrayList<ClusterIdentity>();
        // Elements are resolved with ClusterIdentity's class loader so they come back as
        // ClusterIdentity objects.
        source.readList(this.clusterIdList, ClusterIdentity.class.getClassLoader());
        this.deviceType = source.readInt();
    }

    public FunctionId() {
        clusterIdList = new ArrayList<>();
    }

    protected FunctionId(Parcel in) {
        this.endPointId = in.readInt();
        this.clusterIdList = new ArrayList<ClusterIdentity>();
        in.readList(this.clusterIdList, ClusterIdentity.class.getClassLoader());
        this.deviceType = in.readInt();
    }

    public static final Parcelable.Creator<FunctionId> CREATOR = new Parcelable.Creator<FunctionId>() {
        @Override
        public FunctionId createFromParcel(Parcel source) {
            return new FunctionId(source);
        }

        @Override
        public FunctionId[] newArray(int size) {
            return new FunctionId[size];
        }
    };
}
