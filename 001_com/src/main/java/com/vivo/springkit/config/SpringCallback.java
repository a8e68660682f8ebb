/*
 * Declares a single no-argument hook that signals an operation has finished.
 */
package com.vivo.springkit.config;

public interface SpringCallback {
    void onComplete();
}
