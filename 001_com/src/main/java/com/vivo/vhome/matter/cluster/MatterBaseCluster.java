/*
 * Wraps one Matter cluster of one endpoint. init stores the endpoint, the cluster id and the
 * ClusterState. It then passes the state's attribute map first to initClusterData, which
 * subclasses override to fill their own fields, and then to initBaseCluster, which fills the
 * fields every cluster shares. The static helpers convert loosely typed attribute keys and values;
 * when conversion fails they log and return a default instead of throwing.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipIdLookup;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ClusterState;

import com.vivo.vhome.matter.MatterLog;

import java.util.Map;

/**
 * matter-cluster父类
 */
public class MatterBaseCluster {

    public static String TAG = "MatterBaseCluster";

    /**
     * Set by init or setEndpointId; subclasses such as NetworkCommissioningCluster read it to
     * choose the endpoint when they build library cluster objects.
     */
    public int endpointId;

    private long clusterId;

    /**
     * The five fields from here on are filled by initBaseCluster. They keep their defaults (null,
     * or 0 for FeatureMap) when init gets a null state or the map lacks the key.
     */
    public String AttributeList;

    public String AcceptedCommandList;

    public String GeneratedCommandList;

    public int FeatureMap;

    public String ClusterRevision;

    private ClusterState clusterState;

    /**
     * clusterState may be null: the two ids are still stored, but no attribute field is filled.
     */
    public void init(int endpointId, long clusterId, ClusterState clusterState) {
        this.endpointId = endpointId;
        this.clusterId = clusterId;
        this.clusterState = clusterState;

        if (clusterState != null) {
            Map<Long, AttributeState> attributeStates = clusterState.getAttributeStates();
            // Subclass fields are filled before the shared ones. Both passes read the same map, so
            // neither depends on the other's results.
            initClusterData(attributeStates);
            initBaseCluster(attributeStates);
        }
    }

    private void initBaseCluster(Map<Long, AttributeState> attributeStateMap) {
        for (Map.Entry<Long, AttributeState> entry : attributeStateMap.entrySet()) {
            // Map keys are Long; keyToInt turns e.g. 65531L into 65531 through its decimal text so
            // the key fits an int switch.
            int key = MatterBaseCluster.keyToInt(entry.getKey());
            AttributeState attributeState = entry.getValue();
            switch (key) {
                case 65531:
                    // String.valueOf keeps a list as its toString text and turns a null value into
                    // the text "null".
                    AttributeList = String.valueOf(attributeState.getValue());
                    break;
                case 65529:
                    AcceptedCommandList = String.valueOf(attributeState.getValue());
                    break;
                case 65528:
                    GeneratedCommandList = String.valueOf(attributeState.getValue());
                    break;
                case 65532:
                    // FeatureMap alone is kept as a number; a value that is not a Number yields -1
                    // from objectToInt.
                    FeatureMap = objectToInt(attributeState.getValue());
                    break;
                case 65533:
                    ClusterRevision = String.valueOf(attributeState.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hook for subclasses, called by init before the shared fields are read. The base version does
     * nothing, so a plain MatterBaseCluster only gets the shared fields.
     */
    public void initClusterData(Map<Long, AttributeState> attributeStateMap) {

    }

    public long getClusterId() {
        return clusterId;
    }

    public void setClusterId(long clusterId) {
        this.clusterId = clusterId;
    }

    public int getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(int endpointId) {
        this.endpointId = endpointId;
    }

    public ClusterState getClusterState() {
        return clusterState;
    }

    /**
     * Builds a log-friendly text from the numeric id and the name ChipIdLookup returns for it.
     */
    public String getClusterName() {
        String name = ChipIdLookup.clusterIdToName(clusterId);
        return "clusterId = " + clusterId + ", clusterName = " + name;
    }

    /**
     * Narrows any Number with intValue, so 3.7 gives 3 and a long beyond int range wraps. null
     * gives -1 silently; a non-Number such as the string "5" is logged and also gives -1.
     */
    public static int objectToInt(Object obj) {
        if (obj == null) {
            return -1;
        }
        int value = -1;
        try {
            value = ((Number) obj).intValue();
            return value;
        } catch (Exception e) {
            MatterLog.e(TAG, "[objectToInt], obj = " + obj + ", e = ", e);
        }
        return value;
    }

    /**
     * Only a Boolean unboxes. null gives false silently, and any other type, e.g. the Integer 1,
     * fails the cast, is logged and gives false.
     */
    public static boolean objectToBoolean(Object obj) {
        if (obj == null) {
            return false;
        }

        boolean value = false;
        try {
            value = (boolean) obj;
            return value;
        } catch (Exception e) {
            MatterLog.e(TAG, "[objectToBoolean], obj = " + obj + ", e = ", e);
        }
        return value;
    }

    /**
     * Parses the decimal text of obj, so Long 65531 gives 65531 and the string "12" gives 12. null
     * gives 0; text that is not an int, such as 4294967295, is logged and also gives 0.
     */
    public static int keyToInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        int i = 0;
        try {
            String key = String.valueOf(obj);
            i = Integer.parseInt(key);
            return i;
        } catch (Exception e) {
            MatterLog.e(TAG, "[keyToInt], obj = " + obj + ", e = ", e);
        }
        return i;
    }

}
