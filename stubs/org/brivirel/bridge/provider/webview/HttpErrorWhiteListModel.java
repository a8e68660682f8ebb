package org.brivirel.bridge.provider.webview;

import java.util.List;

/**
 * Stand-in for the quick-app engine's HttpErrorWhiteListModel (the engine is not in the tree and no registry
 * serves it): a whitelist entry and the HTTP error codes it lets pass.
 */
public class HttpErrorWhiteListModel {
    private final WhiteListMatchModel mMatchModel;
    private final List<Integer> mHttpErrorCodeList;

    public HttpErrorWhiteListModel(WhiteListMatchModel matchModel, List<Integer> httpErrorCodeList) {
        mMatchModel = matchModel;
        mHttpErrorCodeList = httpErrorCodeList;
    }

    public WhiteListMatchModel getMatchModel() {
        return mMatchModel;
    }

    public List<Integer> getHttpErrorCodeList() {
        return mHttpErrorCodeList;
    }
}
