package com.vivo.pointsdk.bean;

/**
 * A points query's answer (Gson).
 */
public class PointsQueryBean {
    private PointsQueryData data;

    public PointsQueryData getData() {
        return data;
    }

    public static class PointsQueryData {
        private long totalPoints;
        private String openid;

        public long getTotalPoints() {
            return totalPoints;
        }

        public String getOpenid() {
            return openid;
        }
    }
}
