/*
 * Holds string constants: five method names for inserting and deleting hybrid package info and
 * rules, and two action keys for the payment and account hooks.
 */
package com.vivo.hook;

public class HookMethodNames {
    public static final String METHOD_INSERT_PACKAGE_INFO = "insertHybridPackageInfo";
    public static final String METHOD_DELETE_PACKAGE_INFO = "deleteHybridPackageInfo";
    public static final String METHOD_INSERT_RULE = "insertHybridRule";
    public static final String METHOD_INSERT_NEW_RULE = "insertNewHybridRule";
    public static final String METHOD_DELETE_RULE = "deleteHybridRule";

    public static final String ACTION_WXPAY = "hook_wxpay";
    public static final String ACTION_ACCOUNT = "hook_acount";
}
