package org.brivirel.bridge.provider.webview;

/**
 * Stand-in for the quick-app engine's SchemeWhiteListModel (the engine is not in the tree and no registry
 * serves it): a scheme whitelist entry and the package it opens.
 */
public class SchemeWhiteListModel {
    private final WhiteListMatchModel mMatchModel;
    private final String mPackageName;

    public SchemeWhiteListModel(WhiteListMatchModel matchModel, String packageName) {
        mMatchModel = matchModel;
        mPackageName = packageName;
    }

    public WhiteListMatchModel getMatchModel() {
        return mMatchModel;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
