package com.evmerel.account.base.passport.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class RequestCallBack<T> {

    /**
     * 请求成功的回调函数
     * @param src 服务端返回的原始数据
     * @param data 解析之后的数据
     * */
    public abstract void onResponse(String src, T data);

    /**
     * 请求失败时的回调函数
     * @param errorCode 错误码
     * @param e 请求的异常信息
     * */
    public abstract void onFailure(int errorCode, Exception e);

    /**
     * 获取Type
     * @return type
     */
    public Type getType() {
        // Reads T from the direct superclass, so this works for a direct subclass with a concrete
        // argument. For example, new RequestCallBack<Foo>(){} gives Foo, while a raw subclass
        // fails the cast.
        if (getClass() == null || getClass().getGenericSuperclass() == null) {
            return null;
        }
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

}
