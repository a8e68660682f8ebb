package com.hzy.tvmao.model.legacy.api;

/**
 * Addresses of the IR code server's special requests; moved to another host by
 * SDKConfig.setHost like ApiConfig.
 */
public class SpecApiConfig {
    public static String hostPrefix = "http://localhost";
    public static String baseUrl = hostPrefix + "/kkspec";
}
