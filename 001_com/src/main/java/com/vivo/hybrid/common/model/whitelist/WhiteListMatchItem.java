/*
 * Holds one match rule: a match type, the content string to test against, and a flag for
 * case-insensitive matching, all fixed at construction.
 */
package com.vivo.hybrid.common.model.whitelist;

public class WhiteListMatchItem {

    private WhiteListMatchTypeItem mType;

    private String mContent;

    private boolean mIgnoreCase;

    public WhiteListMatchItem(WhiteListMatchTypeItem type, String content, boolean ignoreCase) {
        this.mType = type;
        this.mContent = content;
        this.mIgnoreCase = ignoreCase;
    }

    public WhiteListMatchTypeItem getType() {
        return mType;
    }

    public String getContent() {
        return mContent;
    }

    public boolean isIgnoreCase() {
        return mIgnoreCase;
    }
}
