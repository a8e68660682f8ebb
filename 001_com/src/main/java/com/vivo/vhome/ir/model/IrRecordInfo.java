package com.vivo.vhome.ir.model;

/**
 * Whether the account has IR remote records on the server.
 */
public class IrRecordInfo {
    private boolean existed;

    public boolean isExisted() {
        return existed;
    }

    @Override
    public String toString() {
        return "IrRecordInfo{existed=" + existed + "}";
    }
}
