/*
 * Reports a resolved device type as an int, or a failure or an error as text through two separate
 * methods.
 */
package com.vivo.vhome.matter.listener;

public interface IMatterDeviceTypeCallback {

    void onSuccess(int deviceType);

    void onFailure(String error);

    void onError(String error);
}
