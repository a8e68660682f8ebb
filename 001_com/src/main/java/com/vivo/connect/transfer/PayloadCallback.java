package com.vivo.connect.transfer;

import java.io.InputStream;

/**
 * 数据传输的回调。onFileReceived 收到的流由回调方关闭。
 */
public interface PayloadCallback {
    void onPayloadReceived(String deviceId, Payload payload);

    void onPayloadTransferUpdate(String deviceId, PayloadTransferUpdate update);

    void onFileReceived(String deviceId, Payload payload, InputStream inputStream);
}
