package com.torrafen.iot;

/**
 *
 * SDK / SDKInfo
 *
 */
public class SDKInfo {
    /**
     * 主版本号
     */
    public static final int MAJOR_VERSION = 3;

    /**
     * 次版本号
     */
    public static final int MINOR_VERSION = 0;
}
