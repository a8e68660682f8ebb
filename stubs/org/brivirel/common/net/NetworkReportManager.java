package org.brivirel.common.net;

/**
 * Stand-in for the quick-app engine's network report (the engine is not in the tree and no
 * registry serves it): the engine's record of which part reached which address; nothing is
 * reported here.
 */
public class NetworkReportManager {
    private static final NetworkReportManager INSTANCE = new NetworkReportManager();

    public static NetworkReportManager getInstance() {
        return INSTANCE;
    }

    public void reportNetwork(String source, String url) {
    }
}
