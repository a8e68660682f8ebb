package com.vivo.aiengine.abilityhub;

import java.util.ArrayList;

/**
 * Stand-in for the bridge service of older AI engines (com.vivo.aiengine, the AI engine app; no
 * registry serves it), reached through EasyIpc.getService: the calls the awareness client makes.
 * Results are codes, 200 for success.
 */
public interface IBridgeServer {
    int createBridgeClient(IBridgeClient client, String pkgName, int pid);

    int destroyBridgeClient(String pkgName, int pid);

    int register(ArrayList<BridgeRequest> requests);

    int unregister(ArrayList<BridgeRequest> requests);

    int unregisterAll(String pkgName, int pid);

    BridgeResponse requestSync(BridgeRequest request);

    void requestAsync(BridgeRequest request);
}
