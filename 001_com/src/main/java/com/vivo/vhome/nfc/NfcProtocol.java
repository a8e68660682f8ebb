package com.vivo.vhome.nfc;

import android.nfc.NdefMessage;
import android.nfc.Tag;

import com.vivo.vhome.nfc.model.NfcAction;

/**
 * What a tag writer does: take the action to write, build its NDEF message and write a message
 * to a tag, reporting the result to the callback.
 */
public interface NfcProtocol {
    void setNfcAction(NfcAction nfcAction);

    NdefMessage buildNdefMessage();

    void writeMessage(NdefMessage message, Tag tag, NfcWriteCallback callback);
}
