/*
 * BaseService subclass whose getProcessIndex override always returns 7.
 */
package com.vivo.iot.sdk.holders;

public class VProc extends BaseService {
    public int getProcessIndex() {
        return 7;
    }
}
