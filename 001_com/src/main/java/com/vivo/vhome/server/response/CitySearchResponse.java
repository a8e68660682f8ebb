/*
 * Holds a reply whose data is a list of CitySearchInfo results; the getter returns the stored list
 * itself, so changes made through it affect this response.
 */
package com.vivo.vhome.server.response;

import com.vivo.vhome.db.CitySearchInfo;

import java.util.List;

public class CitySearchResponse extends BaseResponse {

    private List<CitySearchInfo> data;

    public List<CitySearchInfo> getData() {
        return data;
    }

    public void setData(List<CitySearchInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CitySearchResponse{" +
                ", data=" + data +
                '}';
    }
}
