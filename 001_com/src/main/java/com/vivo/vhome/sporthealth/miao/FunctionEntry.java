/*
 * Mutable holder for one requested function: a data-source number, a function id and a display
 * name. MiaoDataHelper fills one with source 1 and id 8, and MiaoManager.buildRequestJson copies
 * all three fields into the functions array it sends.
 */
package com.vivo.vhome.sporthealth.miao;

public class FunctionEntry {

    private int dataSource;
    private int functionId;
    private String functionName;

    public FunctionEntry(int dataSource, int functionId, String functionName) {
        this.dataSource = dataSource;
        this.functionId = functionId;
        this.functionName = functionName;
    }

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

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
