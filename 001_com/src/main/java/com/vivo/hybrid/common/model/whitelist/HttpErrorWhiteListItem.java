/*
 * Pairs a match rule with a list of integer HTTP error codes; the constructor stores both
 * references as given and the getters return them unchanged.
 */
package com.vivo.hybrid.common.model.whitelist;

import java.util.List;

public class HttpErrorWhiteListItem {

    private WhiteListMatchItem mWhiteListMatchItem;

    private List<Integer> mHttpErrorCodeList;

    public HttpErrorWhiteListItem(WhiteListMatchItem matchItem, List<Integer> httpErrorCodeList) {
        this.mWhiteListMatchItem = matchItem;
        this.mHttpErrorCodeList = httpErrorCodeList;
    }

    public WhiteListMatchItem getWhiteListMatchItem() {
        return mWhiteListMatchItem;
    }

    public List<Integer> getHttpErrorCodeList() {
        return mHttpErrorCodeList;
    }
}
