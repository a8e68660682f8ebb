package com.bun.miitmdid.core;

/**
 * Stand-in for the MSA OAID SDK's (miit_mdid) native loader; there is nothing to load here.
 */
public final class JLibrary {
    private JLibrary() {
    }

    public static void InitEntry(Object context) {
    }
}
