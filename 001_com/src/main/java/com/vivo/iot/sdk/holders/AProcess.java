/*
 * Holder service for process slot 1. Its handleRequest logs through the base class and returns 1
 * whatever the base returns.
 */
package com.vivo.iot.sdk.holders;

import com.vivo.iot.host.remote.IPluginCaller;

public class AProcess extends BaseService {

    @Override
    public int getProcessIndex() {
        return 1;
    }

    @Override
    protected int handleRequest(String pkg, String action, IPluginCaller resp, int version) {
        if(super.handleRequest(pkg, action, resp, version) > 0){
           return 1;
        }
        return 1;
    }
}
