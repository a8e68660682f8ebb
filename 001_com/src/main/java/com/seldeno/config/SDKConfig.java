/*
 * Keeps SDK-wide settings in static state: an import type, two host strings, and pass-throughs to
 * the SDK for the client UUID, the offline database name and its DbUtils. setHost uses reflection
 * to rewrite the static String fields of the two API config classes that begin with their host
 * prefix, so requests built from those fields go to the new host.
 */
package com.seldeno.config;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.model.legacy.api.ApiConfig;
import com.hzy.tvmao.model.legacy.api.SpecApiConfig;
import com.hzy.tvmao.offline.OfflineDbConfig;
import com.hzy.tvmao.offline.OfflineServiceClient;
import com.hzy.tvmao.utils.NativeLibLoader;
import com.seldeno.sdk.db.DbUtils;

import java.lang.reflect.Field;

public class SDKConfig {

    /**
     * Written only by init, and -1 until init runs.
     */
    public static volatile int st = -1;

    /**
     * Stores the import type and always returns true.
     */
    public static boolean init(int importType) {
        st = importType;
        return true;
    }

    private static String HOST;
    private static String KKSPEC_HOST;

    public static void setHost(String host) {
        // The raw argument is stored before it is normalised, so getHOST returns it untrimmed and
        // without any added scheme. A null host throws at the startsWith check.
        HOST = host;
        if (host.startsWith("http") == false) {
            host = "http://" + host.trim();
        }
        KookongSDK.setUseHttps(host.startsWith("https"));
        // 修改sdk网络请求地址
        alter(ApiConfig.class, ApiConfig.hostPrefix, host);
        alter(SpecApiConfig.class, SpecApiConfig.hostPrefix, host);
    }

    /**
     * @param clazz  字段所在的类
     * @param prefix 需要替换的字段值前缀
     * @param host   替换前缀后的新地址
     */
    private static void alter(Class clazz, String prefix, String host) {
        // getDeclaredFields covers only fields declared in clazz, not inherited ones. For an
        // instance field, get(null) throws, and the catch swallows it, so only static fields
        // change. replaceFirst reads prefix as a regular expression and host as a replacement
        // pattern.
        Field[] fields = clazz.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            final Field field = fields[i];
            field.setAccessible(true);
            if (!field.getType().equals(String.class)) {
                continue;
            }
            try {
                String value = (String) field.get(null);
                if (value != null && value.startsWith(prefix)) {
                    field.set(null, value.replaceFirst(prefix, host));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getHOST() {
        return HOST;
    }

    public static void setKKSpecHost(String host) {
        KKSPEC_HOST = host;
    }

    public static String getKKSpecHOST() {
        return KKSPEC_HOST;
    }


    public static String getClientUUID() {
        return NativeLibLoader.getUuid();
    }

    // 设置自定义数据库名称
    public static void setOfflineDBName(String dbName) {
        OfflineDbConfig.setDbName(dbName);
    }

    public static DbUtils getDbUtils() {
        // The cast assumes the switcher's offline SDK is an OfflineServiceClient; any other type
        // throws ClassCastException.
        OfflineServiceClient offlineSDK = (OfflineServiceClient) KookongSDK.getSdkSwitcher()
                .getOfflineSDK();
        return offlineSDK.getDbUtils();
    }
}
