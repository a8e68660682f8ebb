package com.vivo.aisdk.net.utils;

/**
 * Stand-in for the AI SDK's long connection to its speech server
 * ({@code com.vivo.aisdk.net.utils.ConnectUtil}, not in the tree and served by no registry):
 * keeps whether the connection is wanted and whether the app is in the foreground, and opens no
 * socket.
 */
public class ConnectUtil {
    private static final ConnectUtil INSTANCE = new ConnectUtil();

    private boolean connected;
    private boolean background;

    public static ConnectUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void connectServer() {
        connected = true;
    }

    public synchronized void disconnectServer() {
        connected = false;
    }

    public synchronized void background() {
        background = true;
    }

    public synchronized void foreground() {
        background = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isBackground() {
        return background;
    }
}
