package com.vivo.vhome.server.response;

/**
 * A service the discover and family pages offer, named by its server id (e.g. "foodManage").
 */
public class ServiceOperatingContent {
    private String serverId;

    public String getServerId() {
        return serverId;
    }
}
