/*
 * Sends one request of type T for a package and returns an int status.
 */
package com.vivo.aisdk.service;

public interface CommandExecutor2<T> {
    int sendRequest(T params, String packageName);
}
