/*
 * Serializable holder for one product record. It stores product and vendor ids, names, a part
 * number, web links, a revision number, a commissioning flow with its URL, step hints with their
 * instructions, a device type id and a creator. It only stores and returns values; no method
 * checks a field or relates one field to another. toString prints only a subset of the fields for
 * logging.
 */
package com.vivo.vhome.matter.bean;

import java.io.Serializable;

/**
 * 描述 : dcl商品信息
 */
public class MatterDclProduct implements Serializable {
    /**
     * Product id and vendor id (vid below) are plain ints that read as 0 until their setters run.
     */
    private int pid;
    private String productName;
    private String productLabel;
    private int vid;
    private String partNumber;
    private String productUrl;
    private String lsfUrl;
    private int lsfRevision;
    private String supportUrl;
    private String userManualUrl;

    /**
     * The flow value and its URL are separate fields; setting one leaves the other as it was.
     */
    private int commissioningCustomFlow;
    private String commissioningCustomFlowUrl;

    /**
     * Each commissioning stage is a pair of an int hint and a text instruction, set independently;
     * the initial and secondary pairs have the same shape.
     */
    private int commissioningModeInitialStepsHint;
    private String commissioningModeInitialStepsInstruction;

    private int commissioningModeSecondaryStepsHint;
    private String commissioningModeSecondaryStepsInstruction;

    private int deviceTypeId;
    private String creator;

    /**
     * Every getter returns the stored value directly; string fields that were never set read as
     * null, and int fields read as 0.
     */
    public String getProductLabel() {
        return productLabel;
    }

    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    public int getCommissioningModeSecondaryStepsHint() {
        return commissioningModeSecondaryStepsHint;
    }

    public void setCommissioningModeSecondaryStepsHint(int commissioningModeSecondaryStepsHint) {
        this.commissioningModeSecondaryStepsHint = commissioningModeSecondaryStepsHint;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCommissioningModeInitialStepsInstruction() {
        return commissioningModeInitialStepsInstruction;
    }

    public void setCommissioningModeInitialStepsInstruction(String commissioningModeInitialStepsInstruction) {
        this.commissioningModeInitialStepsInstruction = commissioningModeInitialStepsInstruction;
    }

    public String getCommissioningCustomFlowUrl() {
        return commissioningCustomFlowUrl;
    }

    public void setCommissioningCustomFlowUrl(String commissioningCustomFlowUrl) {
        this.commissioningCustomFlowUrl = commissioningCustomFlowUrl;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getCommissioningModeSecondaryStepsInstruction() {
        return commissioningModeSecondaryStepsInstruction;
    }

    public void setCommissioningModeSecondaryStepsInstruction(String commissioningModeSecondaryStepsInstruction) {
        this.commissioningModeSecondaryStepsInstruction = commissioningModeSecondaryStepsInstruction;
    }

    public int getCommissioningModeInitialStepsHint() {
        return commissioningModeInitialStepsHint;
    }

    public void setCommissioningModeInitialStepsHint(int commissioningModeInitialStepsHint) {
        this.commissioningModeInitialStepsHint = commissioningModeInitialStepsHint;
    }

    public int getLsfRevision() {
        return lsfRevision;
    }

    public void setLsfRevision(int lsfRevision) {
        this.lsfRevision = lsfRevision;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public int getCommissioningCustomFlow() {
        return commissioningCustomFlow;
    }

    public void setCommissioningCustomFlow(int commissioningCustomFlow) {
        this.commissioningCustomFlow = commissioningCustomFlow;
    }

    public String getUserManualUrl() {
        return userManualUrl;
    }

    public void setUserManualUrl(String userManualUrl) {
        this.userManualUrl = userManualUrl;
    }

    public String getLsfUrl() {
        return lsfUrl;
    }

    public void setLsfUrl(String lsfUrl) {
        this.lsfUrl = lsfUrl;
    }

    @Override
    public String toString() {
        // Prints only productLabel, deviceTypeId, pid, productName, vid and partNumber; the URLs,
        // commissioning fields, lsfRevision and creator are left out.
        return "MatterDclProduct{"
                + "productLabel='" + productLabel
                + ", deviceTypeId=" + deviceTypeId
                + ", pid=" + pid
                + ", productName='" + productName + '\''
                + ", vid=" + vid
                + ", partNumber='" + partNumber + '\''
                + '}';
    }
}
