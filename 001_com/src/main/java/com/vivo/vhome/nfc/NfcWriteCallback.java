package com.vivo.vhome.nfc;

/**
 * The result of writing a tag: success with code 0, or an error code and message.
 */
public interface NfcWriteCallback {
    void onSuccess(int code, String message);

    void onError(int code, String message);
}
