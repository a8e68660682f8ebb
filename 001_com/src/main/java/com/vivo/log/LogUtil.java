package com.vivo.log;

/**
 * The same log calls under the name the account SDK's AIDL managers use.
 */
public class LogUtil extends LogUtils {
}
