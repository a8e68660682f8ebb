package com.vivo.vhome.paging;

import com.vivo.vhome.server.response.BaseListResponse;

import java.util.List;

/**
 * What a PageLoader asks of its page: which list to request, how to parse a reply and what to do
 * with the items of each page.
 */
public interface PageDataCallback<T> {

    BaseListResponse<T> parseResponse(String result);

    /**
     * Pages implement either form; each hands the type to the other.
     */
    default int getRequestType() {
        return getPageType();
    }

    default int getPageType() {
        return getRequestType();
    }

    /**
     * The page size to request; 0 keeps the PageConfig's.
     */
    default int getPageSize() {
        return 0;
    }

    /**
     * The total count the server reported. Pages implement either form.
     */
    default int getTotalCount2() {
        return getTotalCount3();
    }

    default int getTotalCount3() {
        return getTotalCount2();
    }

    default int getListType() {
        return 0;
    }

    void prepareItem(T item);

    /**
     * @return false when the list was not bound.
     */
    boolean onDataLoaded(List<T> list);
}
