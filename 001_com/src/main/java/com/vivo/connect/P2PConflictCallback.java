/*
 * Callback whose result is a single hasWifiGuarantee flag.
 */
package com.vivo.connect;

/**
 * p2p创建后SDK冲突的回调
 */

public interface P2PConflictCallback {
    void onResult(boolean  hasWifiGuarantee);
}
