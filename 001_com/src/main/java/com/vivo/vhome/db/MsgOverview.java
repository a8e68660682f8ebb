/*
 * Per-category message summary for one open id: for system, device-share and mall messages it
 * keeps a declared size next to the array of ids actually pulled, plus receive and pull times.
 * Helpers check whether every category is fully pulled and find the highest id across all three
 * arrays.
 */
package com.vivo.vhome.db;

public class MsgOverview {

    public String mOpenId;

    public int mSysMsgSize;

    public long[] mSysMsgIds;

    public int mDeviceShareMsgSize;

    public long[] mDeviceShareMsgIds;

    public int mMallMsgSize;

    public long[] mMallMsgIds;

    public long mRecvTime;

    public long mPullTime;

    /**
     * A null id array counts as zero pulled. For example, mSysMsgSize 3 with two system ids gives
     * false, while all sizes 0 with null arrays give true.
     */
    public boolean isPullComplete() {
        int pulledSysMsgCount = mSysMsgIds == null ? 0 : mSysMsgIds.length;
        int pulledDeviceShareMsgCount = mDeviceShareMsgIds == null ? 0 : mDeviceShareMsgIds.length;
        int pulledMallMsgCount = mMallMsgIds == null ? 0 : mMallMsgIds.length;
        return mSysMsgSize <= pulledSysMsgCount && mDeviceShareMsgSize <= pulledDeviceShareMsgCount && mMallMsgSize <= pulledMallMsgCount;
    }

    /**
     * 获取上次预览消息中最大的消息id
     * @return 上次预览消息中最大的id号，没有消息则为-1
     */
    public long getLastMsgId() {
        // Starting at -1 makes -1 the result when all arrays are null or empty, and means ids of
        // -1 or below never win. For example, ids {5, 9}, {7} and null give 9.
        long lastMsgId = -1;
        if (mSysMsgIds != null) {
            for (long msgId : mSysMsgIds) {
                if (msgId > lastMsgId) {
                    lastMsgId = msgId;
                }
            }
        }
        if (mDeviceShareMsgIds != null) {
            for (long msgId : mDeviceShareMsgIds) {
                if (msgId > lastMsgId) {
                    lastMsgId = msgId;
                }
            }
        }
        if (mMallMsgIds != null) {
            for (long msgId : mMallMsgIds) {
                if (msgId > lastMsgId) {
                    lastMsgId = msgId;
                }
            }
        }
        return lastMsgId;
    }

}
