/*
 * Groups, under one endpoint number and a device type, the cluster identities and cluster state
 * objects found there. Both lists are final and created empty, so they are never null. Callers can
 * change them only by appending through the add methods or by mutating the live lists that the
 * getters return.
 */
package com.vivo.vhome.matter.bean.endpoint;

import com.vivo.vhome.matter.bean.function.ClusterIdentity;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;

import java.util.ArrayList;
import java.util.List;

/**
 * matter设备最细粒度展示
 */

public class MatterEndpoint {

    /**
     * Defaults to 0 until setEndpoint is called.
     */
    private int endpoint;

    //该Endpoint下的能力
    private final List<ClusterIdentity> clusterIdentityList = new ArrayList<>();

    //该Endpoint下的能力状态
    private final List<MatterBaseCluster> clusterStateList = new ArrayList<>();

    //设备类型
    private int deviceType;

    public int getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(int endpoint) {
        this.endpoint = endpoint;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public List<ClusterIdentity> getClusterIdentityList() {
        return clusterIdentityList;
    }

    /**
     * Null or empty input is ignored. Otherwise every element is appended, duplicates included.
     */
    public void addClusterIdentityList(List<ClusterIdentity> clusterIdentityList) {
        if (clusterIdentityList!=null && clusterIdentityList.size()>0){
            this.clusterIdentityList.addAll(clusterIdentityList);
        }
    }

    public List<MatterBaseCluster> getClusterStateList() {
        return clusterStateList;
    }

    /**
     * Same rule as addClusterIdentityList: null or empty input is skipped, and the rest is
     * appended after the existing states.
     */
    public void addClusterStateList(List<MatterBaseCluster> clusterStateList) {
        if (clusterStateList!=null && clusterStateList.size()>0){
            this.clusterStateList.addAll(clusterStateList);
        }
    }
}
