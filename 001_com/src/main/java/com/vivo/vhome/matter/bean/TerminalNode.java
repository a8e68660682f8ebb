/*
 * Plain pair of public int fields, kept as a list by VivoMatterAppendField.
 */
package com.vivo.vhome.matter.bean;

public class TerminalNode {
    //能力ID
    public int eid;
    public int dt;//(设备类型)
}
