package com.hzy.tvmao.interf;

/**
 * Answer of one IR code library request: the data on success, an error code and message on failure.
 */
public interface IRequestResult<T> {
    void onSuccess(String msg, T data);

    void onFail(Integer errorCode, String msg);
}
