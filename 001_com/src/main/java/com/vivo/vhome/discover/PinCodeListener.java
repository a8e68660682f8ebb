/*
 * Callback fired when the pin-code hint text in ScanPanel is tapped.
 */
package com.vivo.vhome.discover;

public interface PinCodeListener {

    void onPinCodeHotspotClick();
}
