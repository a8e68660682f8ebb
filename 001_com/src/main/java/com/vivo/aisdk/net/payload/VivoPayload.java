/*
 * Base payload that carries an integer type tag. The constants 0 to 5 name the kinds, and the tag
 * starts at TYPE_DEFAULT. Only subclasses or same-package code can change it, through the
 * protected setPayloadType.
 */
package com.vivo.aisdk.net.payload;

public class VivoPayload {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SPEAK = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_VERTICALS = 3;
    public static final int TYPE_WAKE_UP = 4;
    public static final int TYPE_POINT = 5;

    private int mPayloadType = TYPE_DEFAULT;

    public int getPayloadType() {
        return mPayloadType;
    }

    protected void setPayloadType(int payloadType) {
        mPayloadType = payloadType;
    }

    @Override
    public String toString() {
        return "VivoPayload{"
                + "mPayloadType=" + mPayloadType
                + '}';
    }
}
