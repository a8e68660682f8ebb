package com.evmerel.account.base.utils;

/**
 * 按国家和地区区分
 */
public enum CountryRegion {

    /**
     * 中国大陆区
     */
    COUNTRY_CN,

    /**
     * 印度区
     */
    COUNTRY_IN,

    /**
     * 其它海外地区
     */
    COUNTRY_OTHER_OVERSEA
}
