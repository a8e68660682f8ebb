/*
 * Mutable request body holding the ids and public key for a certificate request.
 */
package com.vivo.vhome.matter.server;

public class MatterCertificatesRequest {
    /**
     * Boxed Integer types let pid and vid stay null when they are not set, unlike int fields,
     * which would default to 0.
     */
    private Integer pid;
    private String fabricId;
    /**
     * The node id is held as a String here, while GatewayDevice holds its node id as a long, so
     * callers must convert between the two.
     */
    private String nodeId;
    private Integer vid;
    private String deviceUuid;
    private String pubKey;


    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public String getFabricId() {
        return fabricId;
    }

    public void setFabricId(String fabricId) {
        this.fabricId = fabricId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Integer getVid() {
        return vid;
    }

    public void setVid(Integer vid) {
        this.vid = vid;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }
}
