package com.vivo.cp.ir.model;

/**
 * A TV operator of an area: its id, name and type, and the area id it was found for.
 */
public class OperatorBean {
    private int spId;
    private String spName;
    private int type;
    private int areaId;

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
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

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
