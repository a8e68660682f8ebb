/*
 * Holds a reply whose data is one AtomicData with two device lists.
 */
package com.vivo.vhome.server.response;

public class AtomicRes extends BaseResponse {

    private AtomicData data;

    public AtomicData getData() {
        return data;
    }

    public void setData(AtomicData data) {
        this.data = data;
    }
}
