package com.baidu.mapcom.search.core;

// Stand-in for the Baidu map SDK's SearchResult (com.baidu.mapcom.search.core), which no registry serves: the error code of a search.

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        SEARCH_OPTION_ERROR,
        SEARCH_OPTION_EMPTY,
        REQUEST_ERROR,
        SEARCH_SERVER_INTERNAL_ERROR,
        MASS_TRANSIT_NOT_SUPPORT,
        NETWORK_ERROR,
        NETWORK_TIME_OUT,
        PERMISSION_UNFINISHED,
        UNKNOWN
    }

    public ERRORNO error;

    public SearchResult() {
    }

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}
