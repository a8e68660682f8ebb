/*
 * Holds four header bytes: version, server id, keyword and business. Each starts at a fixed
 * default that its plain setter can overwrite, and NfcAction extends this class.
 */
package com.vivo.vhome.nfc.model;

public class NfcBaseAction {

    /**
     * A new instance starts with 0x10 (16), 0x1, 0x0 and 0x1 for these four bytes.
     */
    private byte mVersion = 0x10;         // 版本号
    private byte mServerId = 0x1;         // 服务器id
    private byte mKeyword = 0x0;          // 关键词
    private byte mBusiness = 0x1;         // 业务

    public byte getVersion() {
        return mVersion;
    }

    public void setVersion(byte version) {
        mVersion = version;
    }

    public byte getServerId() {
        return mServerId;
    }

    public void setServerId(byte serverId) {
        mServerId = serverId;
    }

    public byte getKeyword() {
        return mKeyword;
    }

    public void setKeyword(byte keyword) {
        mKeyword = keyword;
    }

    public byte getBusiness() {
        return mBusiness;
    }

    public void setBusiness(byte business) {
        mBusiness = business;
    }
}
