package com.vivo.aiengine.abilityhub;

import java.util.ArrayList;

/**
 * Stand-in for the bridge service of newer AI engines (com.vivo.aiengine, the AI engine app; no
 * registry serves it), reached through EasyIpc.getService: the calls the awareness client makes.
 */
public interface IMixBridgeServer {
    BridgeResponse createBridge(IBridgeClient client, String pkgName, int pid);

    BridgeResponse destroyBridge(String pkgName, int pid);

    BridgeResponse subscribe(ArrayList<BridgeRequest> requests);

    BridgeResponse unsubscribe(ArrayList<BridgeRequest> requests);

    BridgeResponse unsubscribeAll(String pkgName, int pid);

    BridgeResponse querySync(BridgeRequest request);

    void queryAsync(BridgeRequest request);
}
