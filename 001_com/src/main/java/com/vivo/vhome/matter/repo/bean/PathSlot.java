/*
 * Immutable address of one attribute as endpoint, cluster and attribute ids.
 */
package com.vivo.vhome.matter.repo.bean;

public class PathSlot {

    private final int endPointId;
    private final long clusterId;
    private final long attributeId;

    public PathSlot(int endPointId, long clusterId, long attributeId) {
        this.endPointId = endPointId;
        this.clusterId = clusterId;
        this.attributeId = attributeId;
    }

    public long getClusterId() {
        return clusterId;
    }

    public long getAttributeId() {
        return attributeId;
    }

    public int getEndPointId() {
        return endPointId;
    }

    /**
     * Joins the three ids with underscores: endpoint 1, cluster 6 and attribute 0 give "1_6_0".
     */
    @Override
    public String toString() {
        return endPointId + "_" + clusterId + "_" + attributeId;
    }
}
