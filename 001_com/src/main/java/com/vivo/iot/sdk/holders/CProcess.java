/*
 * Holder service that differs from BaseService only by reporting slot 3.
 */
package com.vivo.iot.sdk.holders;

public class CProcess extends BaseService {

    @Override
    public int getProcessIndex() {
        return 3;
    }
}
