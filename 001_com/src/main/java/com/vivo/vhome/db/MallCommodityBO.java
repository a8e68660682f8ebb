package com.vivo.vhome.db;

import java.util.List;

/**
 * A page of the store search: the kind of result and its goods.
 */
public class MallCommodityBO {
    private String type;
    private List<StoreSearchInfo> list;

    public String getType() {
        return type;
    }

    public List<StoreSearchInfo> getList() {
        return list;
    }
}
