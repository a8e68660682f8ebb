/*
 * Declares a callback that, given a cursor string, fetches one page of list data as a
 * BaseListResponse.
 */
package com.vivo.vhome.utils;

import com.vivo.vhome.server.response.BaseListResponse;

public class BaseListResponseCallbacks {

    /**
     * 获取列表数据的回调接口
     */
    public interface ListResponseCallback<T> {
         <T> BaseListResponse<T> fetchList(String cursor);
    }
}
