/*
 * Plain holder for the four string fields of a parsed MQTT message.
 */
package com.vivo.vhome.push;

public class MqttMessage2 {
    public String service;
    public String method;
    public String seq;
    public String payload;
}
