/*
 * Enumerates match kinds, each with a fixed integer code that find maps back to a kind.
 */
package com.vivo.hybrid.common.model.whitelist;

public enum WhiteListMatchTypeItem {
    EQUALS(0),
    STARTS_WITH(1),
    ENDS_WITH(2),
    CONTAINS(3),
    REGEX(4),
    ALL(254),
    UNKNOWN(255);

    private int value;

    WhiteListMatchTypeItem(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unlisted code such as 5 returns UNKNOWN, never null.
     */
    public static WhiteListMatchTypeItem find(int value) {
        for (WhiteListMatchTypeItem type : values()) {
            if (value == type.getValue()) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
