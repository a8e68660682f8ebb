/*
 * Parcelable snapshot of the cluster state objects for one endpoint, tagged with a device type.
 * The no-arg constructor and both parcel readers create the clusters list, and the add methods
 * skip null or empty input, so the list itself is never null. The write order is deviceType,
 * clusters, endPoint. readFromParcel and the Parcel constructor read in that same order, and
 * changing one without the others misaligns every field after the change.
 */
package com.vivo.vhome.matter.bean.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.vhome.matter.cluster.MatterBaseCluster;

import java.util.ArrayList;
import java.util.List;

public class MatterClusterStateList implements Parcelable {
    private int endPoint;
    private List<MatterBaseCluster> clusters;
    private int deviceType;

    public List<MatterBaseCluster> getClusters() {
        return clusters;
    }

    public int getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(int endPoint) {
        this.endPoint = endPoint;
    }

    public MatterClusterStateList() {
        this.clusters = new ArrayList<>();
    }

    /**
     * Empties the list in place, so references obtained from getClusters see the change.
     */
    public void clear(){
        clusters.clear();
    }

    /**
     * Null clusters are dropped; duplicates are kept.
     */
    public void addClusterState(MatterBaseCluster cluster){
        if (cluster!=null){
            this.clusters.add(cluster);
        }
    }

    /**
     * Null or empty lists are ignored; otherwise all elements are appended after the existing
     * ones.
     */
    public void addAllClusterState(List<MatterBaseCluster> list){
        if (list!=null && list.size()>0){
            this.clusters.addAll(list);
        }
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deviceType);
        // writeList records each element together with its class, so every cluster object must be
        // a value Parcel can write, such as a Parcelable or Serializable, or writing fails.
        dest.writeList(this.clusters);
        dest.writeInt(this.endPoint);
    }

    public void readFromParcel(Parcel source) {
        this.deviceType = source.readInt();
        this.clusters = new ArrayList<MatterBaseCluster>();
        // MatterBaseCluster's class loader is used to resolve the element classes that writeList
        // recorded.
        source.readList(this.clusters, MatterBaseCluster.class.getClassLoader());
        this.endPoint = source.readInt();
    }

    protected MatterClusterStateList(Parcel in) {
        this.deviceType = in.readInt();
        this.clusters = new ArrayList<MatterBaseCluster>();
        in.readList(this.clusters, MatterBaseCluster.class.getClassLoader());
        this.endPoint = in.readInt();
    }

    @Override
    public String toString() {
        return "MatterClusterStateList{" +
                "deviceType=" + deviceType +
                ", endPoint=" + endPoint +
                ", clusters=" + clusters +
                '}';
    }

    public static final Parcelable.Creator<MatterClusterStateList> CREATOR = new Parcelable.Creator<MatterClusterStateList>() {
        @Override
        public MatterClusterStateList createFromParcel(Parcel source) {
            return new MatterClusterStateList(source);
        }

        @Override
        public MatterClusterStateList[] newArray(int size) {
            return new MatterClusterStateList[size];
        }
    };
}
