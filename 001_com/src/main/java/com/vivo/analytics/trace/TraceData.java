package com.vivo.analytics.trace;

import java.util.List;

/**
 * One row of the trace table: a session (type 1) or an event (type 2). The id is the row id, the
 * parent id the row id of the session it belongs to, -1 for none.
 */
public abstract class TraceData {
    protected long mTime = -1;
    private int mId = -1;
    private int mParentId = -1;
    private int mOriginType;
    private List<? extends TraceData> mChildTrace;

    public abstract String getData(String appId);

    public abstract void setData(String jsonData);

    public abstract int getType();

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getParentId() {
        return mParentId;
    }

    public void setParentId(int parentId) {
        mParentId = parentId;
    }

    public int getOriginType() {
        return mOriginType;
    }

    public void setOriginType(int originType) {
        mOriginType = originType;
    }

    public List<? extends TraceData> getChildTrace() {
        return mChildTrace;
    }

    public void setChildTrace(List<? extends TraceData> childTrace) {
        mChildTrace = childTrace;
    }
}
