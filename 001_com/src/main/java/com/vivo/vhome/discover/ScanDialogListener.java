/*
 * Callback with three hooks: start pairing with a MAC, confirm entered text, and dismissal.
 */
package com.vivo.vhome.discover;

public interface ScanDialogListener {

    void startPair(String mac);
    void inputConfirm(String edit);
    void onDismiss();
}
