package peace.org.db.dto;

/**
 * A row of the remote-code database table RcFunctions.
 */
public class RcFunctions {
    private int functionId;
    private String functionName;

    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}
