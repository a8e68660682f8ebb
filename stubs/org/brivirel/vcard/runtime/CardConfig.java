package org.brivirel.vcard.runtime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the card engine's CardConfig (the engine is not in the tree and no registry serves
 * it): the hosts that show cards by id, and the platform package cards run in (this program's
 * own); the server's per-host settings are not received, so no host pre-binds the install service.
 */
public class CardConfig {
    /** Host id to the host's package: "0001" is the minus-one screen. */
    public static final Map<String, String> HOST_ID_AND_NAME;

    static {
        Map<String, String> hosts = new HashMap<>();
        hosts.put("0001", "com.vivo.hiboard");
        HOST_ID_AND_NAME = Collections.unmodifiableMap(hosts);
    }

    private static final CardConfig INSTANCE = new CardConfig();

    public static CardConfig getInstance() {
        return INSTANCE;
    }

    public String getPlatform() {
        return RuntimeApplicationDelegate.getInstance().getContext().getPackageName();
    }

    public boolean isPreBindInstallService(String hostId) {
        return false;
    }
}
