/*
 * BaseService subclass whose getProcessIndex override always returns 10.
 */
package com.vivo.iot.sdk.holders;

public class YProc extends BaseService {
    public int getProcessIndex() {
        return 10;
    }
}
