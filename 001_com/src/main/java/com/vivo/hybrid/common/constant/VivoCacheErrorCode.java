/*
 * Holds int error codes as public static final fields of a final class, so each is a compile-time
 * constant that javac copies into every class reading it; a changed value takes effect in a reader
 * only after that reader is recompiled.
 */
package com.vivo.hybrid.common.constant;

/**
 * The codes from DOWNLOAD_FAILED_IOEXCEPTION onward equal NET_REQUEST_FAILED_BASE plus an offset,
 * for example 100000000 + 13 = 100000013 for DOWNLOAD_FAILED_SUBPACKAGE_INFO_NOT_FOUND. The
 * eight-digit codes 10000001 to 10000009 lie below that base, so a test such as code >=
 * NET_REQUEST_FAILED_BASE selects only the later group.
 */
public final class VivoCacheErrorCode {
    /**
     * 网络请求失败基值
     */
    public static final int NET_REQUEST_FAILED_BASE = 100000000;
    /**
     * 服务器返回的包名和请求参数里包含的包名不一致
     */
    public static final int NET_INFO_PACKAGE_DISMATCH = 10000001;
    /**
     * 应用已下柜
     */
    public static final int APP_SOLD_OUT = 10000002;
    /**
     * 获取下载链接失败
     */
    public static final int DOWNLOAD_URL_EMPTY = 10000003;
    /**
     * APK File Exception
     */
    public static final int DOWNLOAD_FAILED = 10000004;
    /**
     * 引擎等待超时
     */
    public static final int LAUNCH_TIMEOUT = 10000005;
    /**
     * 引擎等待超时重试
     */
    public static final int LAUNCH_RETRY_TIMEOUT = 10000006;
    /**
     * 有新的安装包版本
     */
    public static final int DOWNLOAD_NEW_PACKAGE = 10000007;
    /**
     * 服务器无此安装包版本
     */
    public static final int PACKAGE_NOT_EXIST_ON_SERVER = 10000008;
    /**
     * 畸形的下载地址
     */
    public static final int DOWNLOAD_FAILED_MALFORMED_URL = 10000009;
    /**
     * 下载失败
     */
    public static final int DOWNLOAD_FAILED_IOEXCEPTION = 100000010;
    /**
     * 下载失败
     */
    public static final int DOWNLOAD_FAILED_OTHER_EXCEPTION = 100000011;
    /**
     * 链接服务器错误
     */
    public static final int DOWNLOAD_FAILED_CONNECT_TO_SERVER_ERROR = 100000012;
    /**
     * 获取SubpackageInfo失败
     */
    public static final int DOWNLOAD_FAILED_SUBPACKAGE_INFO_NOT_FOUND = 100000013;
    /**
     * 下载连接超时
     */
    public static final int DOWNLOAD_CONNECT_TIMEOUT = 100000014;
    /**
     * 安装的速应用版本需要先升级
     */
    public static final int PACKAGE_DOWNLOAD_NEED_CHANGE = 100000015;
    /**
     * 下载速应用过程被打断
     */
    public static final int DOWNLOAD_CARD_FAILED_INTERRUPTED = 100000016;
    /**
     * 下载速应用时连接异常
     */
    public static final int DOWNLOAD_CARD_FAILED_CONN_EXCEPTION = 100000017;
}
