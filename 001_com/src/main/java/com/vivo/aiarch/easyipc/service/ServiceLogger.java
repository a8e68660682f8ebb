package com.vivo.aiarch.easyipc.service;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;

/**
 * Checks and logs the classes asked for through EasyIpc.getService.
 */
public class ServiceLogger {

    /**
     * A remote service is reached through a dynamic proxy, so only an interface will do.
     */
    public static void checkServiceClass(Class<?> clazz) {
        if (clazz == null || !clazz.isInterface()) {
            throw new IllegalArgumentException("EasyIpc service class must be an interface: " + clazz);
        }
        EasyIpcLog.debug("getService " + clazz.getName());
    }
}
