package com.vivo.aiarch.easyipc.service;

import com.vivo.aiarch.easyipc.IObjectFactory;

/**
 * Makes the service object through the class's no-argument constructor.
 */
public class DefaultObjectFactory<T> implements IObjectFactory<T> {
    private final Class<T> clazz;

    public DefaultObjectFactory(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T create() {
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("can not create " + clazz.getName(), e);
        }
    }
}
