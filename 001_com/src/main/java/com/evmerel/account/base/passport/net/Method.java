package com.evmerel.account.base.passport.net;

/**
 * 请求方式
 */
public enum Method {
    GET,
    POST
}
