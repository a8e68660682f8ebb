/*
 * Column names for shared data records: a key, its data, extra information, and the time of insert
 * or update.
 */
package com.vivo.hybrid.datashare;

import android.provider.BaseColumns;

/**
 * Implementing BaseColumns also brings in the standard _ID and _COUNT column names.
 */
public class DataColumns implements BaseColumns {

    // key
    public static final String DATA_KEY = "dataKey";
    // data
    public static final String DATA = "data";
    // 其他信息
    public static final String DATA_EXTRA = "dataExtra";
    // 插入或更新的时间
    public static final String DATA_TIME = "dataTime";
}
