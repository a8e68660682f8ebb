/*
 * Declares a single query: whether the given vendor is bound.
 */
package com.vivo.iot.sdk.core.iotfaces;

public interface IPluginDatabaseListener {
    boolean isVendorBind(String vendor);
}
