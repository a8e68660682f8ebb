/*
 * Integer codes for statistics reports. The first six pair each report kind (single, check, trace)
 * with delayed or immediate upload and are sent as reportType. The last three classify trace
 * events.
 */
package com.vivo.hybrid.common.base;

public class ReportType {
    public static final int SINGLE_DELAY = 1;
    public static final int SINGLE_IMMEDIATE = 2;//立即上报
    public static final int CHECK_DELAY = 3;
    public static final int CHECK_IMMEDIATE = 4;//立即上报
    public static final int TRACE_DELAY = 5;
    public static final int TRACE_IMMEDIATE = 6;//立即上报


    public static final int TRACE_EVENT_TYPE_UNKNOW = -1;
    public static final int TRACE_EVENT_TYPE_COMMON = 1; // 通用统计
    public static final int TRACE_EVENT_TYPE_JUMP = 2; // 入口统计
}
