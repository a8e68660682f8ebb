package peace.org.db.dto;

/**
 * A row of the remote-code database table SpServiceProvider (TV service providers).
 */
public class SpServiceProvider {
    private String id;
    private String spName;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
