/*
 * Holds a message type, code, payload object and tag; the constructor leaves all of them at
 * defaults.
 */
package com.vivo.im.message;

public class Envelope {
    public int type;
    public int code;
    public Object payload;
    public String tag;

    public Envelope() {
    }
}
