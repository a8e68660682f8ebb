/*
 * A plain holder pairing a text value with a boolean flag.
 */
package com.vivo.ic.crashcollector.model;

public class CrashFlagInfo {
    public String text;
    public boolean flag;
}
