/*
 * Reports completion of a control command, or an error code and message.
 */
package com.vivo.vhome.matter.quick.listener;

public interface QuickPropControlCallback {

    void onSuccess();

    void onError(int code, String message);

}
