package com.hzy.tvmao.model.legacy.api;

/**
 * Addresses of the IR code server. Every String field that starts with hostPrefix is moved to
 * another host by SDKConfig.setHost.
 */
public class ApiConfig {
    public static String hostPrefix = "http://localhost";
    public static String baseUrl = hostPrefix + "/kksdk";
}
