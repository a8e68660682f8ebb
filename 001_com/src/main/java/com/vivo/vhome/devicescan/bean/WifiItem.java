/*
 * A mutable holder that adds integer and string defaults to BaseItem, starting at -1 and the empty
 * string, with plain getters and setters.
 */
package com.vivo.vhome.devicescan.bean;

//Wifi匹配字段
public class WifiItem extends BaseItem {

    /**
     * 默认值 int
     */
    private int dfInt = -1;

    /**
     * 默认值 string
     */
    private String dfStr = "";

    public int getDfInt() {
        return dfInt;
    }

    public void setDfInt(int dfInt) {
        this.dfInt = dfInt;
    }

    public String getDfStr() {
        return dfStr;
    }

    public void setDfStr(String dfStr) {
        this.dfStr = dfStr;
    }

    /**
     * Prints dfStr with the inherited tranfor, position and len fields; dfInt does not appear in
     * this output.
     */
    @Override
    public String toString() {
        return "WifiItem{" +
                "dfStr='" + dfStr + '\'' +
                ", tranfor='" + tranfor + '\'' +
                ", position=" + position +
                ", len=" + len +
                '}';
    }
}
