package com.bun.miitmdid.supplier;

/**
 * Stand-in for the MSA OAID SDK's (miit_mdid) id supplier; only the members the app calls.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();
}
