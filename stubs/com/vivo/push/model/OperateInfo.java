package com.vivo.push.model;

/**
 * Stand-in for the push SDK's rate-limited operation (the phone maker's push SDK, served by no
 * registry): its id and how often a day it may run.
 */
public class OperateInfo {

    private final int mId;
    private final int mMaxCount;

    public OperateInfo(int id, int maxCount) {
        mId = id;
        mMaxCount = maxCount;
    }

    public int getId() {
        return mId;
    }

    public int getMaxCount() {
        return mMaxCount;
    }
}
