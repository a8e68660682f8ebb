package com.vivo.vhome.discover.ai.response;

/**
 * One device the AI image analysis recognised, as the reply's device list holds it.
 */
public class DeviceAIResponse {
}
