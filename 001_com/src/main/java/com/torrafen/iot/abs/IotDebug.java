/*
 * Declares debug-switch registration and statistics reporting keyed by scene id.
 */
package com.torrafen.iot.abs;

public interface IotDebug {

    void registerDebugSwitch(IOperationCallback callback);

    void reportStatistics(String sceneId, String jsonData);

}
