package com.vivo.iot.sdk.service;

/**
 * Runs one operation that arrived over IPC; type names the operation, obj carries its request.
 */
public interface IpcOperationHandler {
    int ipcOperation(Object obj, String type);
}
