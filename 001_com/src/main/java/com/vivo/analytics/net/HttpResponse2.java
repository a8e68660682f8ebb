package com.vivo.analytics.net;

/**
 * A report server's answer; the tag is the sent body's length, 0 when not counted.
 */
public final class HttpResponse2 {
    private String body;
    private final long tag;

    public HttpResponse2(String body) {
        this(body, 0);
    }

    public HttpResponse2(String body, long tag) {
        this.body = body;
        this.tag = tag;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTag() {
        return tag;
    }
}
