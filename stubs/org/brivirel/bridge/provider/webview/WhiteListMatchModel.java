package org.brivirel.bridge.provider.webview;

/**
 * Stand-in for the quick-app engine's WhiteListMatchModel (the engine is not in the tree and no registry
 * serves it): one whitelist entry: how it matches, the text it matches and whether case counts.
 */
public class WhiteListMatchModel {
    private final WhiteListMatchType mType;
    private final String mContent;
    private final boolean mIgnoreCase;

    public WhiteListMatchModel(WhiteListMatchType type, String content, boolean ignoreCase) {
        mType = type;
        mContent = content;
        mIgnoreCase = ignoreCase;
    }

    public WhiteListMatchType getType() {
        return mType;
    }

    public String getContent() {
        return mContent;
    }

    public boolean isIgnoreCase() {
        return mIgnoreCase;
    }
}
