package com.vivo.mediacache.http;

/**
 * Status lines the proxy answers with.
 */
public enum HttpStatus implements StatusLine {
    OK(200, "OK");

    private final int code;
    private final String description;

    HttpStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String getText() {
        return code + " " + description;
    }
}
