package com.vivo.vhome.matter.utils;

import android.text.TextUtils;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.bean.BridgeDevice;
import com.vivo.vhome.matter.bean.BridgeDeviceSubDevice;
import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.bean.state.MatterClusterStateList;
import com.vivo.vhome.matter.cluster.BridgedDeviceBasicInformationCluster;
import com.vivo.vhome.matter.cluster.DescriptorCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.model.mapping.MatterIotDeviceMapping;
import com.vivo.vhome.matter.model.server.ModelProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import chip.devicecontroller.model.EndpointState;

/**
 * Turns a bridge's endpoints into bridged devices with their properties and model props.
 */
public class ModelPropUtils {
    private static final String TAG = "ModelPropUtils";
    /** Descriptor cluster id. */
    private static final long DESCRIPTOR_CLUSTER_ID = 29L;

    /**
     * One endpoint of a bridge as a device: device type, clusters, the bridged basic information
     * (uuid, name, reachable), property states and model props of each cluster; the endpoints of
     * its Descriptor PartsList are kept as its terminal nodes.
     */
    public static BridgeDevice covertFromBridge(EndpointState state, int endpoint) {
        BridgeDevice device = new BridgeDevice();
        device.setEndpoint(endpoint);
        MatterClusterStateList stateList = MatterClusterUtils.covert(state, endpoint);
        device.setDeviceType(stateList.getDeviceType());
        List<Long> clusterIds = new ArrayList<>();
        List<MatterBaseCluster> clusters = stateList.getClusters();
        if (clusters != null) {
            MatterIotDeviceMapping mapping = MatterIotDeviceMapping.getInstance();
            for (MatterBaseCluster cluster : clusters) {
                clusterIds.add(cluster.getClusterId());
                if (cluster instanceof BridgedDeviceBasicInformationCluster) {
                    BridgedDeviceBasicInformationCluster info = (BridgedDeviceBasicInformationCluster) cluster;
                    device.setUuid(info.Uuid);
                    device.setName(info.ProductName);
                    device.setReachable(info.Reachable);
                }
                List<PropertyState> states = mapping.toPropertyStates(cluster.getClusterId(), cluster);
                if (states != null) {
                    device.addPropertyStates(states);
                }
                List<ModelProp> props = mapping.toModelProps(cluster.getClusterId(), cluster);
                if (props != null) {
                    device.addProps(props);
                }
            }
        }
        device.setFunClusterIdList(clusterIds);
        MatterBaseCluster descriptor = MatterClusterUtils.fillerCluster(state, endpoint, DESCRIPTOR_CLUSTER_ID);
        if (descriptor instanceof DescriptorCluster) {
            List<BridgeDeviceSubDevice> parts = new ArrayList<>();
            for (Integer part : parseEndpoints(((DescriptorCluster) descriptor).PartsList)) {
                BridgeDeviceSubDevice subDevice = new BridgeDeviceSubDevice();
                subDevice.setEndpoint(part);
                parts.add(subDevice);
            }
            if (!parts.isEmpty()) {
                device.setSubDeviceList(parts);
            }
        }
        return device;
    }

    /**
     * Keeps the bridged devices; an endpoint that another device lists as its part is a terminal
     * node of that device: its device type and clusters go on the parent's entry and it is
     * dropped from the list.
     */
    public static List<BridgeDevice> filterTerminalNodeDevice(List<BridgeDevice> devices) {
        Map<Integer, BridgeDevice> byEndpoint = new HashMap<>();
        for (BridgeDevice device : devices) {
            byEndpoint.put(device.getEndpoint(), device);
        }
        List<BridgeDevice> parts = new ArrayList<>();
        for (BridgeDevice device : devices) {
            if (device.getSubDeviceList() == null) {
                continue;
            }
            for (BridgeDeviceSubDevice subDevice : device.getSubDeviceList()) {
                BridgeDevice part = byEndpoint.get(subDevice.getEndpoint());
                if (part == null || part == device) {
                    continue;
                }
                subDevice.setDeviceType(part.getDeviceType());
                subDevice.setClusterIdList(part.getFunClusterIdList());
                parts.add(part);
            }
        }
        List<BridgeDevice> result = new ArrayList<>();
        for (BridgeDevice device : devices) {
            if (!parts.contains(device)) {
                result.add(device);
            }
        }
        MatterLog.d(TAG, "filterTerminalNodeDevice " + devices.size() + " -> " + result.size());
        return result;
    }

    /** "[3, 4]" (a list printed by String.valueOf) to its endpoint numbers. */
    private static List<Integer> parseEndpoints(String list) {
        List<Integer> endpoints = new ArrayList<>();
        if (TextUtils.isEmpty(list)) {
            return endpoints;
        }
        for (String item : list.replace("[", "").replace("]", "").split(",")) {
            try {
                endpoints.add(Integer.parseInt(item.trim()));
            } catch (NumberFormatException e) {
                // not an endpoint number ("null" or an empty list)
            }
        }
        return endpoints;
    }
}
