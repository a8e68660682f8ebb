package com.vivo.vcodeimpl.config;

/**
 * Stand-in for the data-report SDK's event settings lookup (obfuscated, in its run-time dex, not in
 * the tree): the server has sent no settings, so no event has any.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 c() {
        return INSTANCE;
    }

    public ModuleConfig.EventConfig a(String moduleId, String eventId) {
        return null;
    }
}
