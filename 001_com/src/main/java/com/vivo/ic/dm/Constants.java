package com.vivo.ic.dm;

/**
 * Values shared by the download library's classes.
 */
public class Constants {
    /** Prefix of every log tag of the library. */
    public static final String PRE_TAG = "ICDM.";
}
