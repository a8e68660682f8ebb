package peace.org.db.dto;

/**
 * A row of the remote-code database table RcRemoteController.
 */
public class RcRemoteController {
    private String remoteId;
    private int frequency;
    private short type;
    private byte[] param;

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public byte[] getParam() {
        return param;
    }

    public void setParam(byte[] param) {
        this.param = param;
    }
}
