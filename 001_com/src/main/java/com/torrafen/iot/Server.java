/*
 * Process-wide singleton registry, created eagerly, mapping service names to objects; the first
 * registration of a name wins.
 */
package com.torrafen.iot;

import java.util.HashMap;
import java.util.Map;

public class Server {

    private static Server server = new Server();

    private Map<String, Object> mCache;

    private Server() {
        mCache = new HashMap<>();
    }

    public static Server get() {
        return server;
    }

    public boolean addService(String name, Object object) {
        // A duplicate name returns false and leaves the earlier object in place.
        if (mCache.containsKey(name)) {
            return false;
        }
        mCache.put(name, object);
        return true;
    }

    public Object getService(String name) {
        return mCache.get(name);
    }

}
