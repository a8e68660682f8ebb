/*
 * Holds a reply whose data is a single AuthSignBean object.
 */
package com.vivo.vhome.server.response;

public class AuthSignResponse extends BaseResponse {

    private AuthSignBean data;

    public AuthSignBean getData() {
        return data;
    }

    public void setData(AuthSignBean data) {
        this.data = data;
    }
}
