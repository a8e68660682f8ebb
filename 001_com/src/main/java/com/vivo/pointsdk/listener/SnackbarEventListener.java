/*
 * Receives snackbar state, show, hide and dismiss events keyed by a view id string and a type, and
 * answers a show-state query for that key.
 */
package com.vivo.pointsdk.listener;

public interface SnackbarEventListener {

    void onStateChanged(String viewIdHashcode, int snackbarType, int type);

    void onDismissed(String viewIdHashcode, int type);

    void onShown(String viewIdHashcode, int type);

    void onHidden(String viewIdHashcode, int type);


    int getShowState(String viewIdHashcode, int type);

}
