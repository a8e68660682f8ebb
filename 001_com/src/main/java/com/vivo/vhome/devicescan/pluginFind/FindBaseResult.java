package com.vivo.vhome.devicescan.pluginFind;

/**
 * The status part of a plugin's find answer; 200 means success.
 */
public class FindBaseResult {

    private int code;

    public int getCode() {
        return code;
    }
}
