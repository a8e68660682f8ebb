package com.vivo.aisdk.awareness.ipc;

import com.vivo.aiengine.abilityhub.BridgeRequest;
import com.vivo.aisdk.awareness.api.ResponseResult;

import java.util.ArrayList;

/**
 * The awareness client's connection to the AI engine: AwarenessConnection for older engines,
 * AwarenessMixBridgeConn for newer ones.
 */
public interface ConnectionApi {
    void addConnListener(IPCConnListener listener);

    void removeConnListener(IPCConnListener listener);

    ResponseResult register(ArrayList<BridgeRequest> requests);

    ResponseResult unregister(ArrayList<BridgeRequest> requests);

    ResponseResult unregisterAll(String pkgName, int pid);

    ResponseResult requestSync(BridgeRequest request);

    ResponseResult requestAsync(BridgeRequest request);
}
