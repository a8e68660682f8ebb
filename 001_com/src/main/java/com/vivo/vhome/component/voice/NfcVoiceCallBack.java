/*
 * Receives each connection state VoiceHelper's interactor reports, as an int.
 */
package com.vivo.vhome.component.voice;

public interface NfcVoiceCallBack {
    void callbak(int conState);
}
