package com.vivo.aiarch.easyipc;

/**
 * Makes the object that serves a registered service class, when the first call for it arrives.
 */
public interface IObjectFactory<T> {
    T create();
}
