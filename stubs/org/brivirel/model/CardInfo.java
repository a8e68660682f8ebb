package org.brivirel.model;

import java.util.Collection;

/**
 * Stand-in for the quick-app engine's CardInfo (the engine is not in the tree and no registry
 * serves it): a card that an app's manifest declares.
 */
public class CardInfo {
    private final String mName;
    private final String mDescription;
    private final int mMinPlatformVersion;
    private final Collection<String> mPermissions;

    public CardInfo(String name, String description, int minPlatformVersion,
            Collection<String> permissions) {
        mName = name;
        mDescription = description;
        mMinPlatformVersion = minPlatformVersion;
        mPermissions = permissions;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getMinPlatformVersion() {
        return mMinPlatformVersion;
    }

    public Collection<String> getPermissions() {
        return mPermissions;
    }
}
