package org.brivirel.bridge.permission;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the quick-app engine's HapPermissionManager (the engine is not in the tree and no
 * registry serves it): the text resource that describes each system permission to the user.
 */
public class HapPermissionManager {
    private static final Map<String, Integer> DESCRIPTIONS = new ConcurrentHashMap<>();

    private HapPermissionManager() {
    }

    public static void addPermissionDescription(String permission, int descriptionId) {
        DESCRIPTIONS.put(permission, descriptionId);
    }

    /** The description's string id, or 0 when none was added. */
    static int getPermissionDescriptionId(String permission) {
        Integer id = DESCRIPTIONS.get(permission);
        return id == null ? 0 : id;
    }
}
