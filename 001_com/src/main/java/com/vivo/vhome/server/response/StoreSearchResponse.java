/*
 * Extends BaseResponse with a public data field holding a single MallCommodityBO.
 */
package com.vivo.vhome.server.response;

import com.vivo.vhome.db.MallCommodityBO;

public class StoreSearchResponse extends BaseResponse {
    public MallCommodityBO data;
}
