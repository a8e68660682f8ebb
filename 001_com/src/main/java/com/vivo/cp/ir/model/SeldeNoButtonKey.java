package com.vivo.cp.ir.model;

/**
 * One entry of the IR code library's key file (JSON): key id, name and display name.
 */
public class SeldeNoButtonKey {
    private int id;
    private String name;
    private String display_name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplay_name() {
        return display_name;
    }
}
