/*
 * Holder service that differs from BaseService only by reporting slot 5.
 */
package com.vivo.iot.sdk.holders;

public class EProcess extends BaseService {

    @Override
    public int getProcessIndex() {
        return 5;
    }
}
