/*
 * BaseService subclass whose getProcessIndex override always returns 8.
 */
package com.vivo.iot.sdk.holders;

public class WProc extends BaseService {
    public int getProcessIndex() {
        return 8;
    }
}
