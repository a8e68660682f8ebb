package com.seldeno.app.data;

import java.util.List;

/**
 * Keys to try while matching a remote, the remotes tried, and the remote to fall back to.
 */
public class RcTestRemoteKeyList {
    private String allRemoteIds;
    private Integer defaultRemoteId;
    private List<RcTestRemoteKey> remoteKeyList;

    public String getAllRemoteIds() {
        return allRemoteIds;
    }

    public void setAllRemoteIds(String allRemoteIds) {
        this.allRemoteIds = allRemoteIds;
    }

    public Integer getDefaultRemoteId() {
        return defaultRemoteId;
    }

    public void setDefaultRemoteId(Integer defaultRemoteId) {
        this.defaultRemoteId = defaultRemoteId;
    }

    public List<RcTestRemoteKey> getRemoteKeyList() {
        return remoteKeyList;
    }

    public void setRemoteKeyList(List<RcTestRemoteKey> remoteKeyList) {
        this.remoteKeyList = remoteKeyList;
    }
}
