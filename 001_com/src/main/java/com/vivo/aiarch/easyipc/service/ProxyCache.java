package com.vivo.aiarch.easyipc.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The proxies handed out per service package and IpcService, by target id. They are dropped when
 * the channel to that service goes down.
 */
public class ProxyCache {
    private static final ProxyCache INSTANCE = new ProxyCache();

    private final ConcurrentHashMap<String, Map<Long, Object>> proxies = new ConcurrentHashMap<>();

    public static ProxyCache getInstance() {
        return INSTANCE;
    }

    private static String key(String pkgName, Class<?> server) {
        return pkgName + "/" + server.getName();
    }

    public void put(String pkgName, Class<?> server, Object proxy, long id) {
        Map<Long, Object> map = proxies.get(key(pkgName, server));
        if (map == null) {
            proxies.putIfAbsent(key(pkgName, server), new ConcurrentHashMap<Long, Object>());
            map = proxies.get(key(pkgName, server));
        }
        map.put(id, proxy);
    }

    public void remove(String pkgName, Class<?> server) {
        proxies.remove(key(pkgName, server));
    }
}
