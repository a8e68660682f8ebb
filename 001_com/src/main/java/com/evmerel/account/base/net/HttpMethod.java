package com.evmerel.account.base.net;

public enum HttpMethod {
    GET, POST
}
