package peace.org.db.dto;

/**
 * A row of the remote-code database table RcCountryFunctions.
 */
public class RcCountryFunctions {
    private int functionId;
    private String langCode;
    private String displayName;

    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
