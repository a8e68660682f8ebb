/*
 * Contract for one hook: intercept installs it and may throw any failure.
 */
package com.vivo.iot.sdk.holders.app.injection;

public interface IIntercept {
    void intercept() throws Exception;
}
