package com.vivo.vhome.sporthealth;

/**
 * Answer of a sport device's plugin: the data it returned, or a result code with its message.
 */
public interface SportCallback {
    void onData(String data);

    void onResult(int code, String msg);
}
