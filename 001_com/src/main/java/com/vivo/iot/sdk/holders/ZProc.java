/*
 * BaseService subclass whose getProcessIndex override always returns 11.
 */
package com.vivo.iot.sdk.holders;

public class ZProc extends BaseService {
    public int getProcessIndex() {
        return 11;
    }
}
