package com.vivo.aiarch.easyipc.service;

import com.vivo.aiarch.easyipc.IObjectFactory;
import com.vivo.aiarch.easyipc.core.wrapper.ArgInfo;
import com.vivo.aiarch.easyipc.exception.EasyIpcException;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The services this process offers to others, by class name: each class with the factory that
 * makes its object, and the object once made when the service is a singleton.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final ConcurrentHashMap<String, Entry> services = new ConcurrentHashMap<>();

    private static final class Entry {
        final Class<?> clazz;
        final IObjectFactory<?> factory;
        final boolean singleton;
        volatile Object instance;

        Entry(Class<?> clazz, IObjectFactory<?> factory, boolean singleton) {
            this.clazz = clazz;
            this.factory = factory;
            this.singleton = singleton;
        }
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /**
     * A later registration of the same class replaces the earlier one.
     */
    public <T> void register(Class<T> clazz, IObjectFactory<T> factory, boolean singleton) {
        services.put(clazz.getName(), new Entry(clazz, factory, singleton));
    }

    public boolean isRegistered(String className) {
        return className != null && services.containsKey(className);
    }

    /**
     * The registered class of that name, else the class loaded by the name (a callback's
     * interface); EasyIpcException when neither exists.
     */
    public Class<?> getServiceClass(ArgInfo arg) throws EasyIpcException {
        String className = arg == null ? null : arg.getClassName();
        if (className == null) {
            throw new EasyIpcException(EasyIpcException.ERROR_SERVICE_NOT_FOUND, "no service class given");
        }
        Entry entry = services.get(className);
        if (entry != null) {
            return entry.clazz;
        }
        try {
            return Class.forName(className, true, ServiceLocator.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new EasyIpcException(EasyIpcException.ERROR_SERVICE_NOT_FOUND, "service class not found: " + className);
        }
    }

    /**
     * The object serving the class: made by its factory, once for a singleton, on each call otherwise.
     */
    public Object getService(String className) throws EasyIpcException {
        Entry entry = className == null ? null : services.get(className);
        if (entry == null) {
            throw new EasyIpcException(EasyIpcException.ERROR_SERVICE_NOT_FOUND, "service not registered: " + className);
        }
        if (!entry.singleton) {
            return entry.factory.create();
        }
        if (entry.instance == null) {
            synchronized (entry) {
                if (entry.instance == null) {
                    entry.instance = entry.factory.create();
                }
            }
        }
        return entry.instance;
    }
}
