package com.vivo.aiengine.find.device.sdk.config;

/**
 * Result of a scan config request: true when the scan service accepted it.
 */
public interface IResult {
    void onFinished(boolean success);
}
