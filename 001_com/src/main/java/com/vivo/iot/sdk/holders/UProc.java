/*
 * BaseService subclass whose getProcessIndex override always returns 6.
 */
package com.vivo.iot.sdk.holders;

public class UProc extends BaseService {
    public int getProcessIndex() {
        return 6;
    }
}
