package com.vivo.vhome.server.response;

/**
 * An H5 page's request to the server and its answer, handed back to the page.
 */
public class H5Response {
    private String method;
    private String params;
    private String response;

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public String getResponse() {
        return response;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
