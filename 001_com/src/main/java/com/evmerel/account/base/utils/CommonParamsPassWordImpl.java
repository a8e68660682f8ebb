package com.evmerel.account.base.utils;

/**
 * The shared holder of the password requests' common parameters.
 */
public class CommonParamsPassWordImpl {
    public static volatile CommonParamsPassWordImpl instance;
}
