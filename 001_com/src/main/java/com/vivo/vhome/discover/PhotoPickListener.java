/*
 * Callback that ScanPanel.choosePhoto invokes when a listener was supplied.
 */
package com.vivo.vhome.discover;

public interface PhotoPickListener {

    void onChoosePhotoClicked();
}
