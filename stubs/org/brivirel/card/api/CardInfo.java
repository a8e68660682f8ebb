package org.brivirel.card.api;

import java.util.Collection;

/**
 * Stand-in for the quick-app engine's CardInfo (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface CardInfo {
    String getTitle();

    String getDescription();

    int getMinPlatformVersion();

    Collection<String> getPermissionDescriptions();
}
