/*
 * Single-method callback that delivers one result of the type parameter T.
 */
package com.baidu.platform.base;

/**
 * base包中的检索回调接口
 */
public interface SearchListener<T> {
    void onGetResult(T r);
}
