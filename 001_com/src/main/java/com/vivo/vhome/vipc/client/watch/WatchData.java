/*
 * Common envelope fields: result code from CODE and the action name.
 */
package com.vivo.vhome.vipc.client.watch;

public class WatchData {
    public int code;
    public String action;
}
