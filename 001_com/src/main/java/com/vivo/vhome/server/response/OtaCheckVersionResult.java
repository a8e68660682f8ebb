package com.vivo.vhome.server.response;

import java.util.LinkedHashMap;

/**
 * A device firmware (OTA) answer of the server, handed to the device plugin as it came: every
 * field of the reply is kept, in order.
 */
public class OtaCheckVersionResult extends LinkedHashMap<String, Object> {
}
