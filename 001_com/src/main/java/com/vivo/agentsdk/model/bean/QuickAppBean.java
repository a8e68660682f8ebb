/*
 * Holds a quick app's status code, minimum platform version and rpk package name as plain mutable
 * fields, with toString printing all three for logs.
 */
package com.vivo.agentsdk.model.bean;

public class QuickAppBean {
    private int status;
    private int minPlatformVersion;
    private String rpkPackage;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    @Override
    public String toString() {
        // rpkPackage prints without quotes, unlike the String fields in the other beans.
        return "QuickAppBean{" + "status=" + status + ", minPlatformVersion=" + minPlatformVersion + ", rpkPackage="
                + rpkPackage + '}';
    }

    public String getRpkPackage() {
        return rpkPackage;
    }

    public void setRpkPackage(String rpkPackage) {
        this.rpkPackage = rpkPackage;
    }
}
