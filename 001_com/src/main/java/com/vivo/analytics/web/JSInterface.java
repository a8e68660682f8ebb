package com.vivo.analytics.web;

/**
 * What a web page calls through the "reportCommand" JavaScript interface.
 */
public interface JSInterface {
    void invokeLocal(String funName, String params);

    String processEvent(String dataEvent, int eventType, boolean compress, boolean encrypt, String extraInfo);
}
