package com.vivo.vhome.server.response;

/**
 * The server's answer to a scene or device state query.
 */
public class SceneDeviceStateRes extends BaseResponse {
}
