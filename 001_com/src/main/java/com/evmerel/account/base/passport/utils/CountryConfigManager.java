package com.evmerel.account.base.passport.utils;

import com.evmerel.account.base.utils.AccountSystemProperties;

/**
 * 帐号页面的地区配置
 */
public class CountryConfigManager {

    public static boolean isOverSea() {
        return Device.isOverSea() || AccountSystemProperties.getInstance().isOverseas();
    }

    public static String getRegionCode() {
        return AccountSystemProperties.getInstance().getCountryCode();
    }
}
