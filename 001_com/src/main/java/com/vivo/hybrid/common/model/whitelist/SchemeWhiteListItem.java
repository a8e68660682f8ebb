/*
 * Pairs a match rule with a package name string, storing both as passed to the constructor and
 * exposing them through getters only.
 */
package com.vivo.hybrid.common.model.whitelist;

public class SchemeWhiteListItem {

    private WhiteListMatchItem mWhiteListMatchItem;

    private String mPackageName;

    public SchemeWhiteListItem(WhiteListMatchItem whiteListMatchItem, String packageName) {
        this.mWhiteListMatchItem = whiteListMatchItem;
        this.mPackageName = packageName;
    }

    public WhiteListMatchItem getWhiteListMatchItem() {
        return mWhiteListMatchItem;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
