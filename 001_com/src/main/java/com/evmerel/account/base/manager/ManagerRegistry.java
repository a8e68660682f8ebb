package com.evmerel.account.base.manager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the manager made for each manager class; a later one of the same class replaces the
 * earlier.
 */
public class ManagerRegistry {
    private static final ManagerRegistry INSTANCE = new ManagerRegistry();

    private final ConcurrentHashMap<Class<?>, Object> mManagers = new ConcurrentHashMap<>();

    public static ManagerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Object manager) {
        mManagers.put(manager.getClass(), manager);
    }
}
