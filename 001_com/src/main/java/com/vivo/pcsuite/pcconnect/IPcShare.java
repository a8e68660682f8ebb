/*
 * Declares the contract for a PC-sharing connection service. It covers setting up and freeing the
 * service, scanning and advertising, and connecting either from a PCBean or from an RFCOMM address
 * with a key and share port. It also covers QR-driven P2P joins and sending info strings. Results
 * come back through the nested interfaces: PcShareCallback and macPcShareCallback report devices
 * being added or removed, PCConnectListener reports the connection lifecycle, and InfoListener
 * reports incoming requests and auto-link status.
 */
package com.vivo.pcsuite.pcconnect;

public interface IPcShare {
    void connect(int type, PCBean pcBean);

    void connectByRfcommAddress(int type, String rfcommAddress, String key, int sharePort);

    void setInfoListener(InfoListener listener);

    void setShareCallback(PcShareCallback callback);

    void setMacPcShareCallback(macPcShareCallback macPcShareCallback);

    void response(int type);

    void disconnect();

    boolean isOpened();

    void init();

    void free();

    void startScan();

    void startAdvert(boolean isStart);

    void stopScan();

    void stopAdvert();

    void openShare();
    void reOpen();
    void close();
    boolean isConnected();

    boolean isConnecting();

    boolean isScanning();

    void cancelConn();
    boolean isInMatch(String deviceId);

    void qrConnectP2P(String ssid, String password, String ip);

    void connectSuccess(String publicStr);

    void sendInfo(String mis);

    /**
     * Connect listeners are kept through an add/remove pair, while the info listener and the two
     * share callbacks are each given through a single setter.
     */
    void addConnectListener(PCConnectListener listener);

    void removeConnectListener(PCConnectListener listener);

    void sendIsAuto(String deviceId, boolean isSelect);

    interface PcShareCallback {
        public void add(PCBean bean);
        public void remove(PCBean bean);
        public void onWifiEnabled();
        public void onShareStateChanged();
        public void onScanResult(boolean scanResult);
        public void onOpenResult(boolean openResult);
        public void onInitStatus(boolean status);
        public void onOpenWifi();
    }

    interface PCConnectListener {
        void onShareStateChanged();

        void onOpenWifi();

        void onWifiEnabled();

        void onConnected(String path, boolean isAuto, boolean isOnline, int protocol);

        void onDisconnected();

        void onConnectStateChanged();

        void onConnectFailed(int callerPublic);
    }

    interface macPcShareCallback{
        public void add(PCBean bean);
        public void remove(PCBean bean);
    }

    /**
     * The two onRequest overloads differ in payload: one carries a path, the other a MAC address
     * and a protocol number.
     */
    interface InfoListener {
        void onRequest(String deviceId, String path, String pin);

        void onRequest(String deviceId, String mac, String pin, int protocl);

        void onReceiverAutoStatus(boolean autoLink, boolean onLine, boolean isP2p, PCBean pcBean);

        void onReceiverSendInfo(String flag);
    }
}
