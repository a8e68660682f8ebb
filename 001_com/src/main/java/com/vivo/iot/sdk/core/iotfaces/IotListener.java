package com.vivo.iot.sdk.core.iotfaces;

import com.vivo.iot.plugin.sdk.internal.IotAccount;

/**
 * What the host app hands the plugin framework at start: the account plugins may ask for.
 */
public interface IotListener {

    IotAccount getAccount();
}
