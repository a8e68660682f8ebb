/*
 * Carries one request from the card to this app: an action code for what is wanted, plus the
 * device, report data or control property it applies to.
 */
package com.vivo.vhome.hiboard;

import com.vivo.vhome.component.DataReport.DataReportHelper;

public class HiboardCardReceiveInfo {
    //数据上报
    public static final int ACIONT_REQUEST_DATA_REPORT = -1;

    //请求设备
    public static final int ACIONT_REQUEST_DEVICE = 1;

    //设备控制
    public static final int ACIONT_DEVICE_CONTROL = 2;

    //请求登录
    public static final int ACIONT_REQUEST_LOGIN = 3;

    /**
     * Holds one of the ACIONT_ constants; only this field has a setter, and the other fields have
     * none in this class.
     */
    private int action;

    /**
     * Has no getter and is used only by toString.
     */
    private long timestamp;

    private HiboardCardDevice deviceInfo;

    private DataReportHelper.ReportData reportData;

    private String controlProperty;

    public void setAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public HiboardCardDevice getDevice() {
        return deviceInfo;
    }

    public String getControlProperty() {
        return controlProperty;
    }

    public DataReportHelper.ReportData getReportData() {
        return reportData;
    }

    @Override
    public String toString() {
        return "HiboardCardReceiveInfo{"
                + "action=" + action
                + ", timestamp=" + timestamp
                + ", deviceInfo=" + deviceInfo
                + ", reportData=" + reportData
                + ", controlProperty='" + controlProperty + '\''
                + '}';
    }
}
