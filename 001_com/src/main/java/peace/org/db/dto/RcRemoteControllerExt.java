package peace.org.db.dto;

import peace.org.util.CryptoUtil;

/**
 * A row of the remote-code database table RcRemoteControllerExt.
 */
public class RcRemoteControllerExt {
    private int remoteId;
    private int tag;
    private String value;

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The value is stored encrypted. */
    public String getValueText() throws Exception {
        return CryptoUtil.decrypt(value);
    }
}
