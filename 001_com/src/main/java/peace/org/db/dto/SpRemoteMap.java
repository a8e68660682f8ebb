package peace.org.db.dto;

/**
 * A row of the remote-code database table SpRemoteMap.
 */
public class SpRemoteMap {
    private String remoteId;
    private String areaId;
    private int rank;

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
