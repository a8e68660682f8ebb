package com.seldeno.app.data;

import java.util.List;

/**
 * A key to try while matching a remote, with the remotes that share its code; sorted by rank.
 */
public class RcTestRemoteKey implements Comparable<RcTestRemoteKey> {
    private int functionId;
    private String functionName;
    private String displayName;
    private int formatId;
    private String systemCode;
    private String dataCode;
    private int remoteKeyId;
    private String remoteIds;
    private short type;
    private int frequency;
    private int rank;
    private String pulseData;
    private List<RcRemoteKeyExt> remoteKeyExtList;

    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getFormatId() {
        return formatId;
    }

    public void setFormatId(int formatId) {
        this.formatId = formatId;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public int getRemoteKeyId() {
        return remoteKeyId;
    }

    public void setRemoteKeyId(int remoteKeyId) {
        this.remoteKeyId = remoteKeyId;
    }

    public String getRemoteIds() {
        return remoteIds;
    }

    public void setRemoteIds(String remoteIds) {
        this.remoteIds = remoteIds;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getPulseData() {
        return pulseData;
    }

    public void setPulseData(String pulseData) {
        this.pulseData = pulseData;
    }

    public List<RcRemoteKeyExt> getRemoteKeyExtList() {
        return remoteKeyExtList;
    }

    public void setRemoteKeyExtList(List<RcRemoteKeyExt> remoteKeyExtList) {
        this.remoteKeyExtList = remoteKeyExtList;
    }

    @Override
    public int compareTo(RcTestRemoteKey other) {
        return rank < other.rank ? -1 : (rank == other.rank ? 0 : 1);
    }
}
