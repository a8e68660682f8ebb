package com.vivo.vhome.server.response;

/**
 * The signing payload of AuthSignResponse: the signed authorization address.
 */
public class AuthSignBean {
    private String authUrl;

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }
}
