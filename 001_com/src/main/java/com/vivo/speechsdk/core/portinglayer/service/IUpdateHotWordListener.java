/*
 * Result callback for a hot-word update: success, or a failure code with a message.
 */
package com.vivo.speechsdk.core.portinglayer.service;

public interface IUpdateHotWordListener {

    void onUpdateSuccess();

    void onUpdateFailed(int code, String msg);
}
