/*
 * Holds a recognition result that RemoteRecognizer.parseResult builds from the third element of
 * the server's JSON array through the JSON proxy. Its controllers list holds the candidates, each
 * with IR data, brand names, a URL, device type name and id, remote id, score and itype.
 */
package com.hzy.tvmao.recognize;

import com.seldeno.app.data.IrData;

import java.util.List;

public class MatchResult{
    private int left;
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<controllers> controllers;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public List<MatchResult.controllers> getControllers() {
        return controllers;
    }

    public void setControllers(List<MatchResult.controllers> controllers) {
        this.controllers = controllers;
    }

    /**
     * One candidate remote. Any field never set keeps its Java default: null for objects, zero for
     * numbers.
     */
    public static class controllers {
        private IrData irData;
        private List<String> brands;
        private String url;
        private String deviceTypeName;
        private int remoteId;
        private double score;
        private int itype;
        private int deviceTypeId;

        public IrData getIrData() {
            return irData;
        }

        public void setIrData(IrData irData) {
            this.irData = irData;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public int getItype() {
            return itype;
        }

        /**
         * Unlike the other setters, returns this so calls can be chained.
         */
        public controllers setItype(int itype) {
            this.itype = itype;
            return this;
        }

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        public void setDeviceTypeId(int deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }

        public List<String> getBrands() {
            return brands;
        }

        /**
         * Stores the given list as is, so later changes to it show through getBrands.
         */
        public void setBrands(List<String> brands) {
            this.brands = brands;
        }


        public String getDeviceTypeName() {
            return deviceTypeName;
        }

        public void setDeviceTypeName(String deviceTypeName) {
            this.deviceTypeName = deviceTypeName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getRemoteId() {
            return remoteId;
        }

        public void setRemoteId(int remoteId) {
            this.remoteId = remoteId;
        }

        public static class brands {
        }
    }
}
