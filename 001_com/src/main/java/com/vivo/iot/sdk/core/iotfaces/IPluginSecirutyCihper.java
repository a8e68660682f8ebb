/*
 * Declares byte-array encode and decode operations, both able to throw.
 */
package com.vivo.iot.sdk.core.iotfaces;

public interface IPluginSecirutyCihper {
    byte[] encode(byte[] data) throws Exception;

    byte[] decode(byte[] data) throws Exception;
}
