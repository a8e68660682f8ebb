/*
 * Anything that reports a string identifier, such as ConfigStore callbacks.
 */
package com.vivo.iot.common;

public interface Identifiable {
    String getIdentifier();
}
