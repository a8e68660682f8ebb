/*
 * Holds three id arrays, each with a count, plus a name and start and end times. isConsistent
 * checks the counts against array lengths, and getMaxValue scans the arrays.
 */
package com.vivo.vhome.db;

/**
 * 保存三组ID列表及其对应的计数
 */
public class IdListInfo {
    public long[] ids;
    public int idCount;

    public long[] extraIds;
    public int extraIdCount;

    public long[] otherIds;
    public int otherIdCount;

    public String name;
    public long startTime;

    public long endTime;

    /**
     * 检查各计数是否不超过对应ID列表的长度
     */
    public boolean isConsistent() {
        int len = ids == null ? 0 : ids.length;
        int len2 = extraIds == null ? 0 : extraIds.length;
        int len3 = otherIds == null ? 0 : otherIds.length;
        // A null array counts as length 0, so it passes only with a count of 0 or less.
        return idCount <= len && extraIdCount <= len2 && otherIdCount <= len3;
    }


    /**
     * 返回所有ID列表中的最大值，没有ID时返回-1
     */
    public long getMaxValue() {
        // Whole arrays are scanned, ignoring the counts, so ids {3, 9} with idCount 1 still yields
        // 9.
        long maxValue = -1;
        if (ids != null) {
            for (long v : ids) {
                if (v > maxValue) {
                    maxValue = v;
                }
            }
        }
        if (extraIds != null) {
            for (long v : extraIds) {
                if (v > maxValue) {
                    maxValue = v;
                }
            }
        }
        if (otherIds != null) {
            for (long v : otherIds) {
                if (v > maxValue) {
                    maxValue = v;
                }
            }
        }
        return maxValue;
    }
}
