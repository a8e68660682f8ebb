/*
 * Callback that receives a status as a code with a message, and data as a string.
 */
package com.vivo.vhome.sporthealth;

public interface SportStatusCallback {
    void onStatus(int code, String msg);
    void onData(String data);
}
