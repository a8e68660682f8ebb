/*
 * Public int eid plus a list of TerminalNode entries, which is null until assigned.
 */
package com.vivo.vhome.matter.bean;

import java.util.List;

public class VivoMatterAppendField {
    public int eid;
    public List<TerminalNode> tns;
}
