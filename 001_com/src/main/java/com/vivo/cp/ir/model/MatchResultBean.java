/*
 * Serializable result holder carrying a device type id and name, a list of brand names, a URL, a
 * remote id and an IrData value; getBrandString joins the brand names into one string.
 */
package com.vivo.cp.ir.model;

import com.seldeno.app.data.IrData;

import java.io.Serializable;
import java.util.List;

/**
 * 静态链接识别的识别结果
 */
public class MatchResultBean implements Serializable {

    /**
     * Fixed at 1, so Java serialization accepts older streamed forms only while field changes stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private int deviceTypeId;
    private List<String> brands;
    private String deviceTypeName;
    private String url;
    private int remoteId;

    private IrData irData;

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
     * 获取品牌字符串，多个品牌以 / 分割
     */
    public String getBrandString() {
        // Returns "" both for a null list and for an empty one; otherwise joins in list order with
        // "/", e.g. [A, B, C] gives "A/B/C", and a null element appears as the text "null".
        if (brands == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        int size = brands.size();
        for (int i = 0; i < size; i++) {
            String brand = brands.get(i);
            if (i != 0) {
                sb.append("/");
            }

            sb.append(brand);
        }

        return sb.toString();
    }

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

    public IrData getIrData() {
        return irData;
    }

    public void setIrData(IrData irData) {
        this.irData = irData;
    }

    /**
     * Leaves out irData, so logs of this object don't show the IR payload.
     */
    @Override
    public String toString() {
        return "MatchResultBean{" +
                "deviceTypeId=" + deviceTypeId +
                ", brands=" + brands +
                ", deviceTypeName='" + deviceTypeName + '\'' +
                ", url='" + url + '\'' +
                ", remoteId=" + remoteId +
                '}';
    }
}
