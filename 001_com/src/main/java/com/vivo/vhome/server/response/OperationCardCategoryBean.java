/*
 * Pairs a category string with the OperationCardInfo entries in it, as one element of
 * OperationCardCategoryRes data. Both values are stored and returned as given.
 */
package com.vivo.vhome.server.response;

import com.vivo.vhome.db.OperationCardInfo;

import java.util.List;

public class OperationCardCategoryBean {
    private String category;
    private List<OperationCardInfo> list;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<OperationCardInfo> getList() {
        return list;
    }

    public void setList(List<OperationCardInfo> list) {
        this.list = list;
    }

    /**
     * Includes the full card list, so its length grows with the number of cards.
     */
    @Override
    public String toString() {
        return "OperationCardCategoryBean{" +
                "category='" + category + '\'' +
                ", list=" + list +
                '}';
    }

}
