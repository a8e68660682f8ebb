package com.evmerel.account.base.passport.bean;

/**
 * 网页选择国家/地区后回传的数据
 */
public class RegionModeH5 {
    private int code;
    private String regionCode;
    private String regionName;
    private String regionPhoneCode;

    public int getCode() {
        return code;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRegionPhoneCode() {
        return regionPhoneCode;
    }
}
