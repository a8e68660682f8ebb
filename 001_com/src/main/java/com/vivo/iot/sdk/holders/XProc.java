/*
 * BaseService subclass whose getProcessIndex override always returns 9.
 */
package com.vivo.iot.sdk.holders;

public class XProc extends BaseService {
    public int getProcessIndex() {
        return 9;
    }
}
