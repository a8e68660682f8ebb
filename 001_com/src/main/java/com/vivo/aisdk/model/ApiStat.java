package com.vivo.aisdk.model;

/**
 * Timing of one API call: when the local call started and ended and how long its IPC to the AI
 * engine took, for the api type and local api name it was made for.
 */
public class ApiStat {

    private int apiType;
    private String localApiName;
    private long localStart;
    private long localIpcStart;
    private long localIpcEnd;
    private long end;

    public void setApiType(int apiType) {
        this.apiType = apiType;
    }

    public void setLocalApiName(String localApiName) {
        this.localApiName = localApiName;
    }

    public void setLocalStart() {
        localStart = System.currentTimeMillis();
    }

    public void setLocalIpcStart() {
        localIpcStart = System.currentTimeMillis();
    }

    public void setLocalIpcEnd() {
        localIpcEnd = System.currentTimeMillis();
    }

    public void setEnd() {
        end = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "ApiStat{apiType=" + apiType + ", localApiName=" + localApiName
                + ", local=" + (end - localStart) + "ms, ipc=" + (localIpcEnd - localIpcStart) + "ms}";
    }
}
