/*
 * Serializable holder for a pass-through push payload, filled by Gson from JSON by field name. It
 * carries msgType and a nested TransmissionItem with device ids, main and sub titles, and a
 * redirect flag. Both toString methods render every field for log lines.
 */
package com.vivo.vhome.push;

import java.io.Serializable;

public class TransmissionResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String msgType;
    public TransmissionItem data;

    @Override
    public String toString() {
        return "TransmissionResponse{" +
                "msgType='" + msgType + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A static nested class, so it can be created without an enclosing TransmissionResponse
     * instance.
     */
    public static class TransmissionItem implements Serializable {
        public String deviceId;
        public String cpDeviceId;
        public String mainTitle;
        public String subTitle;
        /**
         * If the JSON leaves this field out, it keeps the boolean default of false.
         */
        public boolean redirect;

        @Override
        public String toString() {
            return "TransmissionItem{" +
                    "deviceId='" + deviceId + '\'' +
                    ", cpDeviceId='" + cpDeviceId + '\'' +
                    ", mainTitle='" + mainTitle + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", redirect=" + redirect +
                    '}';
        }
    }
}
