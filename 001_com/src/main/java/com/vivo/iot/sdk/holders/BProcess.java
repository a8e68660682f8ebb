/*
 * Holder service that differs from BaseService only by reporting slot 2.
 */
package com.vivo.iot.sdk.holders;

public class BProcess extends BaseService {

    @Override
    public int getProcessIndex() {
        return 2;
    }
}
