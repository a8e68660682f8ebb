/*
 * Holds two shared static region settings, defaulting to not overseas and COUNTRY_CN.
 */
package com.evmerel.account.base.utils;

/**
 * Region Config
 *
 */
public class RegionConfig {
    //是否海外国家和地区
    public static boolean overseas = false;

    public static CountryRegion region = CountryRegion.COUNTRY_CN;

}
