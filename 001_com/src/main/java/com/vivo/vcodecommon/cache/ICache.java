package com.vivo.vcodecommon.cache;

/**
 * One object kept in a file.
 */
public interface ICache<T> {
    T read();

    void write(T value);
}
