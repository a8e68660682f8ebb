/*
 * A mutable value holder that extends BaseItem with a byte-order flag and with integer and string
 * default values, starting at little-endian (0), -1 and the empty string. It has plain getters and
 * setters, and toString prints these fields together with the inherited ones.
 */
package com.vivo.vhome.devicescan.bean;

//蓝牙匹配字段
public class BleItem extends BaseItem {
    //大端序
    public static final int BIG_END_ODER = 0x00000001;
    //小端序
    public static final int LITTE_END_ODER = 0x00000000;


    /**
     * 0:小端序
     * 1：大端序
     * 类型描述，
     * 小端序：低有效值放在较低的内存的地址处
     * 大端序：低有效值放在较高的内存的地址处
     */
    private int oder = LITTE_END_ODER;

    /**
     * 默认值 int
     */
    private int dfInt = -1;

    /**
     * 默认值 string
     */
    private String dfStr = "";

    public int getOder() {
        return oder;
    }

    public void setOder(int oder) {
        this.oder = oder;
    }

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
     * Reads tranfor, position and len straight from BaseItem alongside this class's three fields;
     * a null dfStr or tranfor prints as the text null.
     */
    @Override
    public String toString() {
        return "BleItem{" +
                "tranfor='" + tranfor + '\'' +
                ", oder=" + oder +
                ", dfInt=" + dfInt +
                ", dfStr='" + dfStr + '\'' +
                ", position=" + position +
                ", len=" + len +
                '}';
    }
}
