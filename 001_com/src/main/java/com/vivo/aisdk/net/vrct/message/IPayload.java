/*
 * Contract for payloads that expose their parameters as a string map.
 */
package com.vivo.aisdk.net.vrct.message;

import java.util.Map;

public interface IPayload {
    Map<String, String> getParams();
}
