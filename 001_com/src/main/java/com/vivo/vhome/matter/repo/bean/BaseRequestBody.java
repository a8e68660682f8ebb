/*
 * Base for request bodies that carry a "from" value, fixed once at construction.
 */
package com.vivo.vhome.matter.repo.bean;

public abstract class BaseRequestBody {

    public BaseRequestBody(String from) {
        this.from = from;
    }

    private final String from;

    public String getFrom() {
        return from;
    }
}
