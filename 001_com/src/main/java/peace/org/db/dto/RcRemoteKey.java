package peace.org.db.dto;

import peace.org.util.CryptoUtil;

/**
 * A row of the remote-code database table RcRemoteKey.
 */
public class RcRemoteKey {
    private int remoteKeyId;
    private String remoteId;
    private int functionId;
    private String formatId;
    private String systemCode;
    private String dataCode;
    private byte[] pulseData;

    public int getRemoteKeyId() {
        return remoteKeyId;
    }

    public void setRemoteKeyId(int remoteKeyId) {
        this.remoteKeyId = remoteKeyId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public String getFormatId() {
        return formatId;
    }

    public void setFormatId(String formatId) {
        this.formatId = formatId;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public byte[] getPulseData() {
        return pulseData;
    }

    public void setPulseData(byte[] pulseData) {
        this.pulseData = pulseData;
    }

    /** The pulse data is stored as encrypted bytes. */
    public String getPulseDataText() throws Exception {
        return CryptoUtil.decryptBytes(pulseData);
    }
}
