/*
 * Holds a reply whose data is a single HotSearchInfo object.
 */
package com.vivo.vhome.server.response;

import com.vivo.vhome.db.HotSearchInfo;

public class HotSearchResponse extends BaseResponse {
    public HotSearchInfo data;
}
