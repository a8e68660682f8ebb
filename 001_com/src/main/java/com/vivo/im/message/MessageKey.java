/*
 * Holds a name, a value and an integer kind, all assigned by the constructor.
 */
package com.vivo.im.message;

public class MessageKey {
    public String name;
    public String value;
    public int kind;

    public MessageKey(String name, String value, int kind) {
        this.name = name;
        this.value = value;
        this.kind = kind;
    }
}
