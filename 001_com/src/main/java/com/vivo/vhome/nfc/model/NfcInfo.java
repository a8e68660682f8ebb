/*
 * Describes one received NFC command: its id, open id, name, description, receive time and an
 * attached NfcDataReport. Every field can be set, and the class is Serializable.
 */
package com.vivo.vhome.nfc.model;

import java.io.Serializable;

/**
 * description:nfc返回的信息类
 * classify: nfc指令、
 */
public class NfcInfo implements Serializable {

    /**
     * Id and time use boxed Integer and Long, so both stay null until set instead of defaulting to
     * 0. Callers that unbox them must check for null first.
     */
    private Integer mId;                     //id
    private String mOpenId;                  //openId
    private String mCmdName;                 //指令名称
    private String mCmdDesc;                 //指令描述
    private Long mDateTime;                  //接收指令时间
    /**
     * This is set independently of the other fields and is null by default.
     */
    private NfcDataReport dataReport;

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        mId = id;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        this.mOpenId = openId;
    }

    public String getCmdName() {
        return mCmdName;
    }

    public void setCmdName(String cmdName) {
        this.mCmdName = cmdName;
    }

    public String getCmdDesc() {
        return mCmdDesc;
    }

    public void setCmdDesc(String cmdDesc) {
        this.mCmdDesc = cmdDesc;
    }

    public Long getDateTime() {
        return mDateTime;
    }

    public void setDateTime(Long dateTime) {
        this.mDateTime = dateTime;
    }

    public NfcDataReport getDataReport() {
        return dataReport;
    }

    public void setDataReport(NfcDataReport dataReport) {
        this.dataReport = dataReport;
    }

    @Override
    public String toString() {
        // The text lists id, open id, name, description and time only; the data report is left
        // out.
        return "NfcInfo{" +
                "id='" + mId + '\'' +
                "openId='" + mOpenId + '\'' +
                ", cmdName='" + mCmdName + '\'' +
                ", cmdDesc='" + mCmdDesc + '\'' +
                ", dateTime=" + mDateTime +
                '}';
    }
}
