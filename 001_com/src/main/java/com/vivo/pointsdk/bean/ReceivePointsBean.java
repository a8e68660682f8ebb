package com.vivo.pointsdk.bean;

/**
 * A receive-points answer (Gson).
 */
public class ReceivePointsBean {
    private ReceivePointsData data;

    public ReceivePointsData getData() {
        return data;
    }

    public static class ReceivePointsData {
        private String afterReceivePointContent;

        public String getAfterReceivePointContent() {
            return afterReceivePointContent;
        }
    }
}
