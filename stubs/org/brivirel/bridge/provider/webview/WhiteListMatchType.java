package org.brivirel.bridge.provider.webview;

/**
 * Stand-in for the quick-app engine's WhiteListMatchType (the engine is not in the tree and no
 * registry serves it): how a whitelist entry matches, by the codes the server config uses.
 */
public enum WhiteListMatchType {
    EQUALS(0),
    STARTS_WITH(1),
    ENDS_WITH(2),
    CONTAINS(3),
    REGEX(4),
    ALL(254),
    UNKNOWN(255);

    private final int mValue;

    WhiteListMatchType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** The type of a code; an unknown code gives UNKNOWN. */
    public static WhiteListMatchType find(int value) {
        for (WhiteListMatchType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
