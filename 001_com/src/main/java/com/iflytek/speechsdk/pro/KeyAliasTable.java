/*
 * Pairs each long parameter key with a short alias, e.g. data_status with dts; each row holds the
 * full name first, then the alias.
 */
package com.iflytek.speechsdk.pro;

public class KeyAliasTable {

    public static final String[][] keyAliases = new String[][] {
            {"data_status", "dts"},
            {"data_type", "dtype"},
            {"data_format", "dtf"},
            {"data_encoding", "dte"},
            {"data_source", "dsrc"},
            {"stream_id", "stmid"},
            {"associate_id", "asid"},
            {"client_timestamp", "ctimestamp"},
            {"event_id", "evid"},
    };
}
