/*
 * Payload of type TYPE_POINT that wraps a string-to-string map of point data.
 */
package com.vivo.aisdk.net.payload.impl;

import com.vivo.aisdk.net.payload.VivoPayload;

import java.util.Map;

public class PointPayload extends VivoPayload {

    private Map<String, String> point;

    /**
     * The map is stored as given, not copied, and getPoint returns that same reference.
     */
    public PointPayload(Map<String, String> point) {
        this.point = point;
        super.setPayloadType(TYPE_POINT);
    }

    public Map<String, String> getPoint() {
        return point;
    }

    @Override
    public String toString() {
        return "PointPayload{"
                + "point=" + point
                + '}';
    }
}
