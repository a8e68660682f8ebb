/*
 * Base for search response parsers. parseResult reads a JSON response string, maps its error
 * fields to a SearchResult.ERRORNO, and passes that code with the parsed object to buildResult.
 * Subclasses implement notifySearchResult to hand a result to a callback object and can override
 * buildResult; the base version keeps only the error code. searchType is only stored and read back
 * through its accessors, and parsing does not use it.
 */
package com.baidu.platform.base;

import com.baidu.mapcom.http.HttpClient;
import com.baidu.mapcom.search.core.SearchResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SearchParser {
    protected SearchType searchType;

    /**
     * The JSON object is ignored here; only the error code reaches the result.
     */
    public SearchResult buildResult(SearchResult.ERRORNO anErrorno, JSONObject anResultObject) {
        SearchResult searchResult = new SearchResult(anErrorno);
        return searchResult;
    }

    public abstract void notifySearchResult(SearchResult an_Search_Result,
            Object an_Call_Back_Instance);

    /**
     * Always returns a result. A null or empty string gives SEARCH_SERVER_INTERNAL_ERROR, and text
     * that is not a JSON object gives RESULT_NOT_FOUND, both with an empty JSONObject.
     */
    SearchResult parseResult(String strResult) {
        SearchResult.ERRORNO errNo = SearchResult.ERRORNO.UNKNOWN;
        if (strResult == null || strResult.isEmpty()) {
            return buildResult(SearchResult.ERRORNO.SEARCH_SERVER_INTERNAL_ERROR, new JSONObject());
        }

        try {
            JSONObject rootObject = new JSONObject(strResult);
            JSONObject innerErrorCode = rootObject.optJSONObject("SDK_InnerError");
            int message_code = 0;
            int nStatus = -1;
            // An SDK_InnerError object takes precedence over status and msgcode. Within it, a
            // permission error wins over an HTTP error, and any other inner error maps to UNKNOWN.
            if (innerErrorCode != null) {
                if (innerErrorCode.has("PermissionCheckError")) {
                    errNo = SearchResult.ERRORNO.PERMISSION_UNFINISHED;
                } else if (innerErrorCode.has("httpStateError")) {
                    // A timeout is recognised by comparing the string to the enum constant's
                    // toString. Any other value, including an empty string, counts as a general
                    // network error.
                    if (innerErrorCode.optString("httpStateError").equals(HttpClient.HttpStateError.NETWORK_TIMEOUT.toString())) {
                        errNo = SearchResult.ERRORNO.NETWORK_TIME_OUT;
                    } else {
                        errNo = SearchResult.ERRORNO.NETWORK_ERROR;
                    }
                } else {
                    errNo = SearchResult.ERRORNO.UNKNOWN;
                }
            } else {
                // When status is present it decides alone: 0 is success, 2 is an option error, and
                // any other value, such as 1, is RESULT_NOT_FOUND.
                if (rootObject.has("status")) {
                    nStatus = rootObject.optInt("status");
                    if (nStatus == 0) {
                        errNo = SearchResult.ERRORNO.NO_ERROR;
                    } else if (nStatus == 2) {
                        errNo = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
                    } else {
                        errNo = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    }
                } else {
                    rootObject.optInt("flag");
                    // Without status the code falls back to msgcode, which defaults to -1 when
                    // absent and so reaches the default branch as UNKNOWN. For example,
                    // {"msgcode":10006} gives SEARCH_OPTION_ERROR.
                    message_code = rootObject.optInt("msgcode", -1);
                    if (message_code == 0) {
                        errNo = SearchResult.ERRORNO.NO_ERROR;
                    } else {
                        switch (message_code) {
                            case 10001:
                                errNo = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
                                break;
                            case 10002:
                                errNo = SearchResult.ERRORNO.SEARCH_OPTION_EMPTY;
                                break;
                            case 10003:
                                errNo = SearchResult.ERRORNO.REQUEST_ERROR;
                                break;
                            case 10004:
                                errNo = SearchResult.ERRORNO.SEARCH_SERVER_INTERNAL_ERROR;
                                break;
                            case 10005:
                                errNo = SearchResult.ERRORNO.MASS_TRANSIT_NOT_SUPPORT;
                                break;
                            case 10006:
                            case 10007:
                                errNo = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
                                break;
                            default:
                                errNo = SearchResult.ERRORNO.UNKNOWN;

                        }
                    }
                }
            }

            // The whole root object is passed on even when errNo is an error, so an override of
            // buildResult can still read its fields.
            return buildResult(errNo, rootObject);
        } catch (JSONException e) {
            return buildResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, new JSONObject());
        }
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    public SearchType getSearchType() {
        return searchType;
    }
}
