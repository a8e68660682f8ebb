package com.vivo.vhome.server.response;

/**
 * The address of the store page.
 */
public class MallUrlBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
