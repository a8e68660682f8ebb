/*
 * Holds a reply whose data is a list of card categories; release empties that list in place.
 */
package com.vivo.vhome.server.response;

import java.util.List;

public class OperationCardCategoryRes extends BaseResponse {

    private List<OperationCardCategoryBean> data;

    public List<OperationCardCategoryBean> getData() {
        return data;
    }

    public void setData(List<OperationCardCategoryBean> data) {
        this.data = data;
    }


    /**
     * Clears the same list getData returns, so any holder of it sees it empty; a null list is left
     * alone.
     */
    public void release() {
        if (null != data)
            data.clear();
    }
}
