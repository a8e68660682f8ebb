/*
 * Declares reporting of plugin events and of an rpk load error code.
 */
package com.vivo.iot.sdk.core.iotfaces;

public interface IPluginDataReport {
    void reportEvent(String rpkname, String aiAppid, String type, String event, String eventId, String isError);

    void reportProgramInvalid(int loadErr, String rpkFile);
}
