/*
 * Gson target for non-scene pass-through push bodies: a msgType plus one TransmissionItem whose
 * titles feed the notification and whose redirect flag decides whether the receiver reports the
 * message. The fields are public and Gson fills them by name, so renaming one changes which JSON
 * key it reads.
 */
package com.vivo.vhome.push.vivo;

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
     * Payload of the message. It is Serializable like its outer class, so a whole response can be
     * serialized.
     */
    public static class TransmissionItem implements Serializable {
        public String deviceId;

        public String cpDeviceId;

        public String mainTitle;

        public String subTitle;

        public boolean redirect;

        public String manufacturerShortName;

        public String productId;

        @Override
        public String toString() {
            return "TransmissionItem{" +
                    "deviceId='" + deviceId + '\'' +
                    ", cpDeviceId='" + cpDeviceId + '\'' +
                    ", mainTitle='" + mainTitle + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", redirect=" + redirect +
                    ", manufacturerShortName='" + manufacturerShortName + '\'' +
                    ", productId='" + productId + '\'' +
                    '}';
        }
    }
}
