package org.brivirel.vcard.common.net;

/**
 * Stand-in for the card engine's UserAgentHelper (the engine is not in the tree and no registry
 * serves it): the User-Agent the card runtime's requests carry, the system's own HTTP agent.
 */
public class UserAgentHelper {
    private static volatile String sUserAgent;

    public static void preLoad() {
        getFullWebkitUserAgent();
    }

    public static String getFullWebkitUserAgent() {
        if (sUserAgent == null) {
            String agent = System.getProperty("http.agent");
            sUserAgent = agent == null ? "" : agent;
        }
        return sUserAgent;
    }
}
