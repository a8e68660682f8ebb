package com.vivo.vhome.db;

import java.io.Serializable;

/**
 * A device maker as the server lists it and the manufacturer table keeps it: its plugin (rpk)
 * package and the versions the app needs.
 */
public class ManufacturerInfo implements Serializable {
    public String manufacturerId;
    public String manufacturerName;
    private String manufacturerShortName;
    private String manufacturerCode;
    private String logo;
    public String rpkPackage;
    private int bestSdkVerCode;
    private int rpkVerCode;
    private int rpkVersionCode;

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getManufacturerShortName() {
        return manufacturerShortName;
    }

    public void setManufacturerShortName(String manufacturerShortName) {
        this.manufacturerShortName = manufacturerShortName;
    }

    public String getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(String manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRpkPackage() {
        return rpkPackage;
    }

    public void setRpkPackage(String rpkPackage) {
        this.rpkPackage = rpkPackage;
    }

    public int getBestSdkVerCode() {
        return bestSdkVerCode;
    }

    public void setBestSdkVerCode(int bestSdkVerCode) {
        this.bestSdkVerCode = bestSdkVerCode;
    }

    public int getRpkVerCode() {
        return rpkVerCode;
    }

    public void setRpkVerCode(int rpkVerCode) {
        this.rpkVerCode = rpkVerCode;
    }

    public int getRpkVersionCode() {
        return rpkVersionCode;
    }

    public void setRpkVersionCode(int rpkVersionCode) {
        this.rpkVersionCode = rpkVersionCode;
    }
}
