/*
 * Holder service that differs from BaseService only by reporting slot 4.
 */
package com.vivo.iot.sdk.holders;

public class DProcess extends BaseService {

    @Override
    public int getProcessIndex() {
        return 4;
    }
}
