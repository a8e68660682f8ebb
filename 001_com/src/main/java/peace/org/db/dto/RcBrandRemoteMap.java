package peace.org.db.dto;

import peace.org.util.CryptoUtil;

/**
 * A row of the remote-code database table RcBrandRemoteMap.
 */
public class RcBrandRemoteMap {
    private int deviceTypeId;
    private String brandId;
    private String remoteId;
    private int rank;
    private String country;

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /** The remote id is stored encrypted. */
    public int getRemoteIdAsInt() throws Exception {
        return CryptoUtil.decryptToInt(remoteId);
    }
}
