package com.vivo.vipc.databus.request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the data bus SDK's server side (com.vivo.vipc.databus; no registry serves it): a
 * server registers under its schema and answers each request through process(). Requests reach
 * only servers registered in this process.
 */
public abstract class Server {

    private static final Map<String, Server> SERVERS = new ConcurrentHashMap<>();

    public abstract String getSchema();

    public abstract Response process(Param param);

    /** The package whose content provider carries this server's data; null for this app's own. */
    public String getContentProviderPkgName() {
        return null;
    }

    public void register() {
        SERVERS.put(getSchema(), this);
    }

    public void unregister() {
        SERVERS.remove(getSchema());
    }

    /** Tells subscribers the server's data changed; nobody listens across processes here. */
    public void notifyChange() {
    }

    static Server find(String schema) {
        return schema == null ? null : SERVERS.get(schema);
    }
}
