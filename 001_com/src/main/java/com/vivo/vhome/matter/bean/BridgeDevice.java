/*
 * Serializable record of one device reached through a bridge. It holds a uuid, name, endpoint,
 * reachability, node and fabric ids, a device type, the cluster ids it serves, and an optional
 * list of BridgeDeviceSubDevice entries for further endpoints. The property-state and ModelProp
 * lists are created with the object and grow through the add methods. Their getters return those
 * same list objects, so callers can also change them directly. toString leaves out the property
 * states.
 */
package com.vivo.vhome.matter.bean;

import com.vivo.vhome.matter.model.server.ModelProp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 描述 :Bridge子设备信息
 */
public class BridgeDevice implements Serializable {
    private String uuid;
    private String name;
    private int endpoint;
    /**
     * Boxed, so it can be null as well as true or false; any caller that unboxes it must handle
     * null.
     */
    private Boolean reachable;
    private long nodeId;
    private long fabricId;
    private List<Long> funClusterIdList;
    private int deviceType;
    /**
     * Final and created at construction, so these two lists are never null.
     */
    private final List<PropertyState> propertyStates = new ArrayList<>();
    private final List<ModelProp> props = new ArrayList<>();
    /**
     * Unlike the two lists above, this list and funClusterIdList start as null and hold whatever
     * list the setter was given.
     */
    private List<BridgeDeviceSubDevice> subDeviceList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getReachable() {
        return reachable;
    }

    public void setReachable(Boolean reachable) {
        this.reachable = reachable;
    }

    public int getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(int endpoint) {
        this.endpoint = endpoint;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public List<Long> getFunClusterIdList() {
        return funClusterIdList;
    }

    public void setFunClusterIdList(List<Long> funClusterIdList) {
        this.funClusterIdList = funClusterIdList;
    }

    public List<BridgeDeviceSubDevice> getSubDeviceList() {
        return subDeviceList;
    }

    public void setSubDeviceList(List<BridgeDeviceSubDevice> subDeviceList) {
        this.subDeviceList = subDeviceList;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public List<ModelProp> getProps() {
        return props;
    }

    public List<PropertyState> getPropertyStates() {
        return propertyStates;
    }

    public void addProp(ModelProp modelProp) {
        this.props.add(modelProp);
    }

    public void addPropertyState(PropertyState propertyState) {
        this.propertyStates.add(propertyState);
    }

    /**
     * Appends every item of the argument; a null argument makes addAll throw.
     */
    public void addPropertyStates(List<PropertyState> propertyStates1) {
        this.propertyStates.addAll(propertyStates1);
    }

    public void addProps(List<ModelProp> props1) {
        this.props.addAll(props1);
    }

    public long getFabricId() {
        return fabricId;
    }

    public void setFabricId(long fabricId) {
        this.fabricId = fabricId;
    }

    @Override
    public String toString() {
        return "{" +
                "name=" + name + '\'' +
                ", endpoint=" + endpoint +
                ", reachable=" + reachable +
                ", Uuid='" + uuid + '\'' +
                ", fabricId='" + fabricId + '\'' +
                ", nodeId=" + nodeId +
                ", funClusterIdList=" + funClusterIdList +
                ", subDeviceList=" + subDeviceList +
                ", deviceType=" + deviceType + '\'' +
                ",props=" + props +
                '}';
    }
}
