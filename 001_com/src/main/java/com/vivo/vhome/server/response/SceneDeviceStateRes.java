package com.vivo.vhome.server.response;

/**
 * The server's answer to a scene or device state query.
 */
public class SceneDeviceStateRes extends BaseResponse {
    /**
     * 1: the scene or device exists; 2: it was deleted; 3: the account never had it.
     */
    private int data;

    public int getData() {
        return data;
    }
}
